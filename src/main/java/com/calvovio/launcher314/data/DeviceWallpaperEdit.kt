package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * Edits applied to the device wallpaper source: transform, crop (fractions of the source),
 * adjustments (0 = unchanged) and a filter preset name.
 */
@Serializable
data class DeviceWallpaperEdit(
    val rotationDegrees: Int = 0,
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val flipH: Boolean = false,
    val flipV: Boolean = false,
    val cropLeft: Float = 0f,
    val cropTop: Float = 0f,
    val cropRight: Float = 1f,
    val cropBottom: Float = 1f,
    val brightness: Int = 0,
    val contrast: Int = 0,
    val saturation: Int = 0,
    val exposure: Int = 0,
    val highlights: Int = 0,
    val shadows: Int = 0,
    val tint: Int = 0,
    val temperature: Int = 0,
    val sharpness: Int = 0,
    val blur: Int = 0,
    val vignette: Int = 0,
    val filter: String = "none"
)
