/*
 * Immutable value holding a package name, a name and an icon path.
 */
package com.calvovio.launcher314.ui.settings

data class HideAppInfo(
    val packageName: String,
    val name: String,
    val iconPath: String
)
