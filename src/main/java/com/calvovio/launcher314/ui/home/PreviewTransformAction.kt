/*
 * Applies one gesture step to the active preview's edit. It multiplies scale by the zoom factor,
 * clamped to 0.4..6, and adds the pan offset to both offsets; the rotation argument is not read.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset

import com.calvovio.launcher314.data.WallpaperPreviewBus

internal object PreviewTransformAction : (Float, Offset, Float) -> Unit {
    override fun invoke(z: Float, p: Offset, r: Float) {
        // Does nothing when no preview is active.
        val cur = WallpaperPreviewBus.activePreview ?: return
        val e = cur.edit
        // For scale 5 and zoom 1.5, the product 7.5 is clamped to 6 below; offsets get no clamp.
        val newScale = e.scale * z
        val newOffX = e.offsetX + p.x
        val newOffY = e.offsetY + p.y
        WallpaperPreviewBus.activePreview = cur.copy(
            edit = e.copy(
                scale = newScale.coerceIn(0.4f, 6f),
                offsetX = newOffX,
                offsetY = newOffY
            )
        )
    }
}
