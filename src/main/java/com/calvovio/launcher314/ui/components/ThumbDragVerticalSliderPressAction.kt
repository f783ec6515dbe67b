/*
 * On press, it decides whether the touch hit the thumb by comparing the press y with the thumb's
 * y, computed from animatedValue with maxValue at the top. A hit within THUMB_TOUCH_RADIUS sets
 * both the dragging and on-thumb flags, while a miss clears only the on-thumb flag.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

internal class ThumbDragVerticalSliderPressAction(
    private val pointerInputScope: PointerInputScope,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val config: VerticalSliderConfig,
    private val isDragging: MutableState<Boolean>,
    private val isDragOnThumb: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val pressY = offset.y
        val height = pointerInputScope.size.height.toFloat()
        val thumbFraction = ((animatedValue.value - config.minValue) / (config.maxValue - config.minValue)).coerceIn(0f, 1f)
        // y grows downward, so value fraction 1 sits at y 0; with height 400 and fraction 0.25,
        // the thumb is at 300.
        val thumbY = (1f - thumbFraction) * height
        val touchDistance = abs(pressY - thumbY)
        val thumbTouchSlopPx = with(pointerInputScope) { THUMB_TOUCH_RADIUS.toPx() }
        if (touchDistance <= thumbTouchSlopPx) {
            setVerticalIsDragging(isDragging, true)
            setVerticalIsDragOnThumb(isDragOnThumb, true)
        } else {
            setVerticalIsDragOnThumb(isDragOnThumb, false)
        }
    }
}
