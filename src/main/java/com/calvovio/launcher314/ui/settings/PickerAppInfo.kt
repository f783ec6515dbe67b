package com.calvovio.launcher314.ui.settings

/**
 * Simple data class for app picker
 */
data class PickerAppInfo(
    val packageName: String,
    val name: String,
    val iconPath: String
)
