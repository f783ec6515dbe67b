/*
 * Plain value bundling an app's display name, package name and icon path string for previews.
 */
package com.calvovio.launcher314.ui.settings

data class PreviewAppInfo(
    val name: String,
    val packageName: String,
    val iconPath: String
)
