/*
 * Builds a string key from an app's package name with an "all_" prefix.
 */
package com.calvovio.launcher314.ui.settings

internal val HideAppsAllKey = { app: HideAppInfo -> "all_${app.packageName}" }
