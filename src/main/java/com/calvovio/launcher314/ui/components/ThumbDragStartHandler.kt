/*
 * Decides at drag start whether the finger grabbed the thumb, by projecting the current animated
 * value onto the track width and comparing horizontal distance with the touch radius. The flags it
 * sets are what ThumbDragEndHandler checks before snapping.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

// Only start dragging when the finger is within the thumb's touch radius;
// otherwise the drag is marked as not on the thumb.
internal class ThumbDragStartHandler(
    private val pointerScope: PointerInputScope,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val config: HorizontalSliderConfig,
    private val isDragging: MutableState<Boolean>,
    private val isDragOnThumb: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val trackWidth = pointerScope.size.width
        val fraction = (animatedValue.value - config.minValue) / (config.maxValue - config.minValue)
        val thumbXPx = fraction * trackWidth
        // Only the x distance counts; the vertical position of the touch is ignored.
        if (abs(offset.x - thumbXPx) <= with(pointerScope) { THUMB_TOUCH_RADIUS.toPx() }) {
            isDragging.value = true
            isDragOnThumb.value = true
        } else {
            // isDragging is left as it was here; only the thumb flag is cleared.
            isDragOnThumb.value = false
        }
    }
}
