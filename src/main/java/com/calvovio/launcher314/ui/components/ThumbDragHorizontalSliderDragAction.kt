/*
 * Handles each horizontal drag event: while the drag is flagged as on the thumb, it maps the
 * pointer's absolute x position onto the value range, stores the result in dragValue and passes it
 * to the current value-change callback.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ThumbDragHorizontalSliderDragAction(
    private val pointerInputScope: PointerInputScope,
    private val config: HorizontalSliderConfig,
    private val isDragOnThumb: MutableState<Boolean>,
    private val dragValue: MutableFloatState,
    private val currentOnValueChange: State<(Float) -> Unit>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        if (getHorizontalIsDragOnThumb(isDragOnThumb)) {
            change.consume()
            // The absolute position, not dragAmount, sets the value; with width 200 and x 50 the
            // fraction is 0.25, and positions past either edge clamp to 0 or 1.
            val fraction = (change.position.x / pointerInputScope.size.width).coerceIn(0f, 1f)
            val newValue = (config.minValue + fraction * (config.maxValue - config.minValue)).coerceIn(config.minValue, config.maxValue)
            setHorizontalDragValue(dragValue, newValue)
            getHorizontalCurrentOnValueChange(currentOnValueChange)(newValue)
        }
    }
}
