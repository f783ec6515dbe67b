package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles end-of-drag behavior for [VerticalIconSizeSlider]: snaps to nearest tick if dragging
 * on thumb, animates back from overflow into range when released there, reports the
 * finished change and resets state.
 */
internal class DragEndHandler(
    private val snapTickValues: List<Int>,
    private val dragMax: Float,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val onSizeChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumb: MutableState<Boolean>,
    private val isOverflowSnapping: MutableState<Boolean>,
    private val onSizeChangeFinished: () -> Unit,
    private val isDragging: MutableState<Boolean>
) : () -> Unit {

    /**
     * Ticks above dragMax are excluded, so a release never settles in overflow. Ticks 40, 48, 56,
     * 64 with dragMax 60 and value 62 give 56. Ties go to the earlier tick in the list.
     */
    override fun invoke() {
        if (isDragOnThumb.value) {
            val nearestTick = snapTickValues
                .filter { it <= dragMax }
                .minByOrNull { kotlin.math.abs(it - animatedValue.value) }
            // If no tick is in range, the value settles on dragMax itself.
            val snappedValue = nearestTick?.toFloat() ?: dragMax
            val wasInOverflow = animatedValue.value > dragMax
            if (wasInOverflow) {
                isOverflowSnapping.value = true
            }
            // The size is reported before the spring starts, so the caller already holds the final
            // size while the thumb is still moving.
            onSizeChange(snappedValue)

            coroutineScope.launch {
                // Softer spring when returning from overflow, stiffer spring for regular snaps
                val spring = if (wasInOverflow) {
                    spring<Float>(Spring.DampingRatioMediumBouncy, 300f)
                } else {
                    spring<Float>(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium)
                }
                animatedValue.animateTo(snappedValue, spring)
                isOverflowSnapping.value = false
                // This runs only for thumb drags, and only after the spring has settled.
                onSizeChangeFinished()
            }
        }
        // Reset immediately, without waiting for the snap animation to finish.
        isDragging.value = false
        isDragOnThumb.value = false
    }
}
