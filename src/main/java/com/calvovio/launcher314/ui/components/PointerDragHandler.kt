/*
 * Turns vertical finger movement on the slider track into a size value, but only while a drag that
 * began on the thumb is active. Each move maps the finger's height to a value between minValue and
 * effectiveMax, jumps the animatable there, and reports it. isDragOnThumb is only read here, so it
 * must be set before moves arrive.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles pointer-move drag behavior for [VerticalIconSizeSlider].
 * Encapsulates the onDrag logic that converts pointer movement into slider value updates,
 * calling back through [onSizeChange].
 */
internal class PointerDragHandler(
    private val pointerScope: PointerInputScope,
    private val minValue: Float,
    private val effectiveMax: Float,
    private val coroutineScope: CoroutineScope,
    private val onSizeChange: (Float) -> Unit,
    private val isDragOnThumb: MutableState<Boolean>,
    private val animatedValue: Animatable<Float, AnimationVector1D>
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        if (isDragOnThumb.value) {
            // Consuming the change keeps other pointer handlers from acting on this move.
            change.consume()
            val trackHeight = pointerScope.size.height.toFloat()
            // Y grows downward, so invert it. With a height of 200 and y of 50, percent is 0.75;
            // with min 20 and max 60 the value is 50.
            val percent = 1f - (change.position.y / trackHeight).coerceIn(0f, 1f)
            val newValue = minValue + percent * (effectiveMax - minValue)
            val clamped = newValue.coerceIn(minValue, effectiveMax)
            // Use snapTo for instant, direct finger tracking
            coroutineScope.launch {
                animatedValue.snapTo(clamped)
            }
            // Reported at once, without waiting for the launched snapTo.
            onSizeChange(clamped)
        }
    }
}
