package com.calvovio.launcher314.ui.settings

// Data class for pinned apps
data class PinAppInfo(
    val packageName: String,
    val name: String,
    val iconPath: String
)
