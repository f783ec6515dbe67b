package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * A launcher-made shortcut (such as a direct dial) placed like an app. packageName starts with
 * "shortcut_"; intentUri is the intent it starts, in Intent.toUri form.
 */
@Serializable
data class ShortcutApp(
    val packageName: String,
    val name: String,
    val iconPath: String,
    val intentUri: String
)
