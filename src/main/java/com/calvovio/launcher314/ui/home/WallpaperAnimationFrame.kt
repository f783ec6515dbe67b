/*
 * Per-frame callback that linearly interpolates scale and both offsets between start and target
 * values, using value as the fraction. The result is written both to the active preview and to
 * pendingResumeEdit.
 */
package com.calvovio.launcher314.ui.home

import com.calvovio.launcher314.data.WallpaperPreviewBus

internal class WallpaperAnimationFrame(
    private val startScale: Float,
    private val targetScale: Float,
    private val startOffX: Float,
    private val targetOffX: Float,
    private val startOffY: Float,
    private val targetOffY: Float
) : (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        // Skips the frame when no preview is active.
        val p = WallpaperPreviewBus.activePreview ?: return
        val cur = p.edit
        // With startScale 1, targetScale 2 and value 0.25, the scale becomes 1.25; value 0 gives
        // the start values and 1 the targets.
        val next = cur.copy(
            scale = startScale + (targetScale - startScale) * value,
            offsetX = startOffX + (targetOffX - startOffX) * value,
            offsetY = startOffY + (targetOffY - startOffY) * value
        )
        WallpaperPreviewBus.activePreview = p.copy(edit = next)
        WallpaperPreviewBus.pendingResumeEdit = next
    }
}
