/*
 * On release of a vertical drag that started on the thumb, it snaps to a tick no higher than
 * dragMax. It reports the target through onValueChange and onValueChangeFinished, then launches
 * thumbDragVerticalSliderSnapCoroutine to animate there.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class ThumbDragVerticalSliderRelease(
    private val config: VerticalSliderConfig,
    private val dragMax: Float,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val onValueChange: (Float) -> Unit,
    private val onValueChangeFinished: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumb: MutableState<Boolean>,
    private val isOverflowSnapping: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (getVerticalIsDragOnThumb(isDragOnThumb)) {
            // Nearest tick not above dragMax; dragMax itself when there is none
            val snapValue = config.snapTickValues
                .filter { it <= dragMax }
                .minByOrNull { abs(it - animatedValue.value) }
                ?.toFloat() ?: dragMax
            // The current animatedValue, not a separate drag value, decides both the nearest tick
            // and whether the thumb went past dragMax.
            val wasInOverflow = animatedValue.value > dragMax
            if (wasInOverflow) setVerticalIsOverflowSnapping(isOverflowSnapping, true)
            onValueChange(snapValue)
            onValueChangeFinished()
            coroutineScope.launch {
                thumbDragVerticalSliderSnapCoroutine(animatedValue, snapValue, wasInOverflow, isOverflowSnapping)
            }
        }
        // These two flags are cleared whether or not the drag was on the thumb, so any release
        // ends the drag. This runs right after the launch, without waiting for the animation.
        setVerticalIsDragging(isDragging, false)
        setVerticalIsDragOnThumb(isDragOnThumb, false)
    }
}
