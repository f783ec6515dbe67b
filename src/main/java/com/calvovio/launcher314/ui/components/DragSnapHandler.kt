package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles end-of-drag snap-to-tick behavior for [VerticalIconSizeSlider].
 * Encapsulates the onDragEnd logic that finds the nearest tick and animates to it.
 */
internal class DragSnapHandler(
    private val snapTickValues: List<Int>,
    private val dragMax: Float,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val onSizeChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumb: MutableState<Boolean>,
    private val isOverflowSnapping: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Only thumb drags snap; other drags just clear the flags below.
        if (isDragOnThumb.value) {
            // Find nearest snap tick within the drag range
            val nearestTick = snapTickValues
                .filter { it <= dragMax }
                .minByOrNull { kotlin.math.abs(it - animatedValue.value) }
            // Ticks 40, 48, 56, 64 with dragMax 60 and value 62 snap to 56. If no tick is at or
            // below dragMax, dragMax is used.
            val snappedValue = nearestTick?.toFloat() ?: dragMax
            // Check if we're animating from overflow (above max) to normal range
            val wasInOverflow = animatedValue.value > dragMax
            // Set flag before reporting the new size
            if (wasInOverflow) {
                isOverflowSnapping.value = true
            }
            // Reported before animating, so the caller sees the final tick at once while the thumb
            // still springs toward it.
            onSizeChange(snappedValue)

            coroutineScope.launch {
                // Softer spring when returning from overflow, stiffer spring for regular snaps
                val spring = if (wasInOverflow) {
                    spring<Float>(Spring.DampingRatioMediumBouncy, 300f)
                } else {
                    spring<Float>(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium)
                }
                // Unlike the end handler, no finish callback follows this animation.
                animatedValue.animateTo(snappedValue, spring)
                // Clear flag after animation completes
                isOverflowSnapping.value = false
            }
        }

        // Cleared right away, so dragging ends while the snap may still be running.
        isDragging.value = false
        isDragOnThumb.value = false
    }
}
