package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Release handler: snaps the thumb to the nearest integer tick (from
 * [tickValues], or the raw value if the list is empty), commits the value
 * via [onSizeChange], animates the thumb to the snapped position, and calls
 * [onSizeChangeFinished].
 */
internal class BottomColumnsSliderRelease(
    private val tickValues: List<Int>,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val onSizeChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumb: MutableState<Boolean>,
    private val onSizeChangeFinished: () -> Unit,
    private val isDragging: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isDragOnThumb.value) {
            val currentPos = animatedValue.value
            // Nearest tick to the thumb, and on a tie the first one in list order. For example,
            // ticks [3, 4, 5] and a position of 4.6 give 5. An empty list gives null.
            val nearest = tickValues.minByOrNull { abs(it - currentPos) }
            val final = nearest?.toFloat() ?: currentPos
            // The value is committed before the spring starts, so the caller already holds the
            // final tick while the thumb is still moving.
            onSizeChange(final)
            coroutineScope.launch {
                bottomColumnsSliderSettle(animatedValue, final, onSizeChangeFinished)
            }
        }
        // Both flags reset whether or not the drag began on the thumb, so the next gesture starts
        // clean.
        isDragging.value = false
        isDragOnThumb.value = false
    }
}
