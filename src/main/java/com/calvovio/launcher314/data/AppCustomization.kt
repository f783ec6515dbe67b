package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * Per-app (or per-folder, keyed by folder id) look. Every field is optional; null means "use the
 * global setting". Colours are ARGB longs, intensities and sizes percentages.
 */
@Serializable
data class AppCustomization(
    val customLabel: String? = null,
    val hideLabel: Boolean = false,
    val customIconPath: String? = null,
    val tintColor: Long? = null,
    val tintMode: String? = null,
    val tintIntensity: Int? = null,
    val tintBackgroundOnly: Boolean = false,
    val shapeExp: String? = null,
    val sizePercent: Int? = null,
    val textSizePercent: Int? = null,
    val fontId: String? = null,
    val labelColor: Long? = null,
    val labelColorIntensity: Int? = null,
    val iconPackPackage: String? = null,
    val hideSourceBadge: Boolean = false,
    val detachedFromGrid: Boolean = false,
    val detachedX: Float? = null,
    val detachedY: Float? = null,
    val detachedScaleX: Float? = null,
    val detachedScaleY: Float? = null,
    val iconText: String? = null,
    val iconTextColor: Long? = null,
    val iconTextColorIntensity: Int? = null,
    val iconTextFontId: String? = null,
    val iconAsTextSizeSp: Int? = null,
    val useOriginalIcon: Boolean = false,
    val folderWidthDp: Int? = null,
    val folderHeightDp: Int? = null,
    val folderGridColumns: Int? = null,
    val folderGridRows: Int? = null
) {
    /** The icon size the customize dialog saves as [sizePercent]. */
    val iconSizePercent: Int? get() = sizePercent
}
