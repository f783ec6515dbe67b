package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import com.calvovio.launcher314.data.WallpaperPreviewBus

import kotlin.math.abs

/**
 * Waits for the first finger to touch the preview and stores in
 * [WallpaperPreviewBus.pinchAnchor] the edge opposite to the touch,
 * along the axis on which the touch is farthest from the centre.
 */
internal suspend fun AwaitPointerEventScope.recordPinchAnchor() {
    // Accepts a down even if another handler already consumed it.
    val first = awaitFirstDown(requireUnconsumed = false)
    // A floor of 1 avoids dividing by zero before layout sets a size.
    val w = size.width.toFloat().coerceAtLeast(1f)
    val h = size.height.toFloat().coerceAtLeast(1f)
    val fx = (first.position.x / w).coerceIn(0f, 1f)
    val fy = (first.position.y / h).coerceIn(0f, 1f)
    val dx = abs(fx - 0.5f)
    val dy = abs(fy - 0.5f)
    // Ties pick the horizontal axis, e.g. a touch at (0.2, 0.4) gives dx 0.3 over dy 0.1, so the
    // anchor is (1, 0.5) with true.
    WallpaperPreviewBus.pinchAnchor = if (dx >= dy) {
        WallpaperPreviewBus.PinchAnchor(
            WallpaperPreviewBus.ColorFilterIndependentTransformOrigin(if (fx < 0.5f) 1f else 0f, 0.5f),
            true
        )
    } else {
        WallpaperPreviewBus.PinchAnchor(
            WallpaperPreviewBus.ColorFilterIndependentTransformOrigin(0.5f, if (fy < 0.5f) 1f else 0f),
            false
        )
    }
}
