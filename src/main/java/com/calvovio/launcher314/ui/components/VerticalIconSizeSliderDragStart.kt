package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * Drag-start handler: hit-tests the touch Y against the current thumb
 * position (inverted axis) and engages drag mode only when the finger is
 * within 48dp of the thumb.
 */
internal class VerticalIconSizeSliderDragStart(
    private val scope: PointerInputScope,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val minValue: Float,
    private val effectiveMax: Float,
    private val isDragging: MutableState<Boolean>,
    private val isDragOnThumb: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val height = scope.size.height.toFloat()
        val pos = animatedValue.value
        val normalized = (pos - minValue) / (effectiveMax - minValue)
        // Inverted axis: effectiveMax sits at the top (y = 0) and minValue at the bottom. Clamping
        // keeps out-of-range values at an edge. For example, min 0.5, effectiveMax 1.5 and value
        // 1.25 give thumbY = 0.25 × height.
        val thumbY = (1f - normalized).coerceIn(0f, 1f) * height
        val touchSlop = with(scope) { 48.dp.toPx() }
        val distance = abs(offset.y - thumbY)

        // Inclusive 48dp band above and below the thumb centre.
        if (distance <= touchSlop) {
            isDragging.value = true
            isDragOnThumb.value = true
        } else {
            // isDragging is left unchanged on a miss.
            isDragOnThumb.value = false
        }
    }
}
