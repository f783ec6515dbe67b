package com.calvovio.launcher314.data

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ColorFilter

/**
 * Hands a wallpaper edit from the editor to the launcher's live preview and back. The fields are
 * Compose state, so the preview layer recomposes when the editor or a pinch changes them.
 */
object WallpaperPreviewBus {
    data class PreviewEntry(
        val sourceBitmap: Bitmap,
        val edit: DeviceWallpaperEdit,
        val colorFilter: ColorFilter? = null
    )

    /** Pivot of a pinch, as fractions of the preview's width and height. */
    data class ColorFilterIndependentTransformOrigin(val pivotFractionX: Float, val pivotFractionY: Float)

    /** The anchor edge for a pinch; horizontal is true when the anchor sits on a side edge. */
    data class PinchAnchor(val origin: ColorFilterIndependentTransformOrigin, val horizontal: Boolean)

    var activePreview: PreviewEntry? by mutableStateOf(null)
    var pendingResumeEdit: DeviceWallpaperEdit? by mutableStateOf(null)
    var pinchAnchor: PinchAnchor? by mutableStateOf(null)

    @JvmName("publishActivePreview")
    fun setActivePreview(entry: PreviewEntry?) {
        activePreview = entry
    }

    @JvmName("publishPendingResumeEdit")
    fun setPendingResumeEdit(edit: DeviceWallpaperEdit?) {
        pendingResumeEdit = edit
    }
}
