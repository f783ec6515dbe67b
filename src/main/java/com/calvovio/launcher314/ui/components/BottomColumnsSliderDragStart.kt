/*
 * On drag start, decides whether the touch grabbed the thumb by comparing its x position with the
 * thumb's current animated position. Within 48dp it sets both isDragging and isDragOnThumb.
 * Otherwise it clears only isDragOnThumb and leaves isDragging as it was. The drag and release
 * handlers then act only while isDragOnThumb is true.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * Drag-start handler: hit-tests the touch X against the current thumb
 * position and engages drag mode only when the finger is within
 * 48dp of the thumb.
 */
internal class BottomColumnsSliderDragStart(
    private val scope: PointerInputScope,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val minValue: Float,
    private val maxValue: Float,
    private val isDragging: MutableState<Boolean>,
    private val isDragOnThumb: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val sliderWidth = scope.size.width.toFloat()
        val pos = animatedValue.value
        val normalized = (pos - minValue) / (maxValue - minValue)
        // For example, min 2, max 6 and value 5 give 0.75, and with a width of 400 the thumb sits
        // at x 300.
        val thumbX = normalized * sliderWidth
        // The 48dp radius is converted with the pointer scope's density, so the hit area keeps its
        // physical size. Only horizontal distance counts.
        val touchSlop = with(scope) { 48.dp.toPx() }
        val distance = abs(offset.x - thumbX)

        if (distance <= touchSlop) {
            isDragging.value = true
            isDragOnThumb.value = true
        } else {
            isDragOnThumb.value = false
        }
    }
}
