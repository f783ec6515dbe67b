/*
 * Finishes a thumb drag on release. If the drag began on the thumb, it picks the snap tick nearest
 * the animated value from ticks at or below dragMax, reports it and animates there. A release
 * above dragMax also sets the overflow-snapping flag. Both drag flags are cleared on every
 * release.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Thumb drag end: snap to the nearest snap tick not above dragMax; flag overflow snapping when released above it
internal class ThumbDragEndCallback(
    private val config: VerticalSliderConfig,
    private val dragMax: Float,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val onValueChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumbState: MutableState<Boolean>,
    private val isOverflowSnappingState: MutableState<Boolean>,
    private val isDraggingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isDragOnThumb(isDragOnThumbState)) {
            val eligibleSlots = config.snapTickValues.filter { it.toFloat() <= dragMax }
            // Ties go to the earliest tick, and with no eligible tick the target is dragMax.
            // Example: ticks 0, 5, 10, dragMax 7, value 8.2 gives eligible 0 and 5, target 5,
            // overflow true.
            val snapTarget = eligibleSlots.minByOrNull {
                abs(it - animatedValue.value)
            }?.toFloat() ?: dragMax
            val isOverflow = animatedValue.value > dragMax
            if (isOverflow) {
                setIsOverflowSnapping(isOverflowSnappingState, true)
            }
            onValueChange(snapTarget)
            coroutineScope.launch {
                thumbDragVerticalSliderSnapCoroutine(animatedValue, snapTarget, isOverflow, isOverflowSnappingState)
            }
        }
        setIsDragging(isDraggingState, false)
        setIsDragOnThumb(isDragOnThumbState, false)
    }
}
