/*
 * Turns each horizontal drag event into a slider value while a thumb drag is active, moving the
 * thumb straight to it and reporting the same value. It relies on isDragOnThumb having been set by
 * the drag-start handler. When that flag is false, events are left unconsumed and nothing changes.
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
 * Drag handler: while the drag started on the thumb, snaps the thumb to
 * the touch position and reports the new value.
 */
internal class BottomColumnsSliderDrag(
    private val scope: PointerInputScope,
    private val minValue: Float,
    private val maxValue: Float,
    private val coroutineScope: CoroutineScope,
    private val onSizeChange: (Float) -> Unit,
    private val isDragOnThumb: MutableState<Boolean>,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        if (isDragOnThumb.value) {
            // Consuming the change stops other pointer handlers that check consumption from also
            // acting on this movement.
            change.consume()
            val sliderWidth = scope.size.width.toFloat()
            // The x position is mapped to a value: with width 300 and x 150, normalized is 0.5,
            // and with min 2 and max 6 that gives 4. A finger past either edge clamps to min or
            // max.
            val normalized = (change.position.x / sliderWidth).coerceIn(0f, 1f)
            val newValue = normalized * (maxValue - minValue) + minValue
            val clampedValue = newValue.coerceIn(minValue, maxValue)
            // The snap runs in a launched coroutine, so onSizeChange below fires without waiting
            // for it.
            coroutineScope.launch {
                bottomColumnsSliderSnapTo(animatedValue, clampedValue)
            }
            onSizeChange(clampedValue)
        }
    }
}
