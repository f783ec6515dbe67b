/*
 * Tracks a thumb drag move by move. Only while the drag began on the thumb, it consumes the
 * change, maps the pointer's height within the component onto the value range, snaps the animated
 * value there at once and reports it.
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

// Thumb drag update: map the pointer's vertical position to a value within minValue..maxValue
internal class ThumbDragHandler(
    private val pointerInputScope: PointerInputScope,
    private val config: VerticalSliderConfig,
    private val coroutineScope: CoroutineScope,
    private val onValueChange: (Float) -> Unit,
    private val isDragOnThumbState: MutableState<Boolean>,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        if (isDragOnThumb(isDragOnThumbState)) {
            change.consume()
            // Screen y grows downward, so the fraction is inverted: top gives 1, bottom 0, and
            // positions outside clamp. Example: height 200, y 50 gives 0.75, which on range 0..10
            // becomes 7.5.
            val yFraction = (1f - (change.position.y / pointerInputScope.size.height)).coerceIn(0f, 1f)
            val newValue = (config.minValue + yFraction * (config.maxValue - config.minValue))
                .coerceIn(config.minValue, config.maxValue)
            // Snap instantly so the thumb follows the finger while dragging
            coroutineScope.launch {
                animatedValue.snapTo(newValue)
            }
            onValueChange(newValue)
        }
    }
}
