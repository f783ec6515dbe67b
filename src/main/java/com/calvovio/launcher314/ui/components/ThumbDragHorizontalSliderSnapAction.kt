/*
 * On drag end, while the drag is flagged as on the thumb, it picks a snap target no higher than
 * dragMax and reports it through the value-change and finished callbacks. It then launches
 * snapThenRelease in the given scope to animate the thumb there.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class ThumbDragHorizontalSliderSnapAction(
    private val config: HorizontalSliderConfig,
    private val dragMax: Float,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumb: MutableState<Boolean>,
    private val dragValue: MutableFloatState,
    private val isOverflowSnapping: MutableState<Boolean>,
    private val currentOnValueChange: State<(Float) -> Unit>,
    private val currentOnValueChangeFinished: State<() -> Unit>,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val isDragging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (getHorizontalIsDragOnThumb(isDragOnThumb)) {
            // Nearest tick not above dragMax; dragMax itself when there is none
            val snapValue = config.snapTickValues
                .filter { it <= dragMax }
                .minByOrNull { abs(it - getHorizontalDragValue(dragValue)) }
                ?.toFloat() ?: dragMax
            // A drag value past dragMax counts as overflow, so the overflow-snapping flag is
            // raised before the animation starts; for example, ticks 0, 50 and 100 with dragMax 80
            // and a drag at 95 snap to 50.
            val wasInOverflow = getHorizontalDragValue(dragValue) > dragMax
            if (wasInOverflow) setHorizontalIsOverflowSnapping(isOverflowSnapping, true)
            // The callbacks receive the snap target at once, before the animation has finished.
            getHorizontalCurrentOnValueChange(currentOnValueChange)(snapValue)
            getHorizontalCurrentOnValueChangeFinished(currentOnValueChangeFinished)()
            coroutineScope.launch {
                snapThenRelease(animatedValue, snapValue, wasInOverflow, dragValue, isDragging, isDragOnThumb, isOverflowSnapping)
            }
        }
    }
}
