package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class ThumbDragEndHandler(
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
    /**
     * A drag that began off the thumb ends with no value change and no callbacks.
     */
    override fun invoke() {
        // Only snap if drag started on the thumb
        if (isDragOnThumb.value) {
            // Find nearest tick (only from in-range ticks)
            val ticks = config.snapTickValues.filter { it <= dragMax }
            // Ticks above dragMax are ignored; e.g. ticks 0, 5, 10, 15 with dragMax 12 and a drag
            // at 13 snap to 10. With no ticks left, dragMax is used. Ties go to the earlier tick.
            val nearestTick = ticks.minByOrNull { tick ->
                abs(tick - dragValue.floatValue)
            }?.toFloat() ?: dragMax

            // Dragged past the max — trigger overflow bounce.
            val isSnappingToFinalTick = dragValue.floatValue > dragMax
            // Set before the callbacks run, so they see the overflow snap in progress; cleared
            // only after the spring settles.
            if (isSnappingToFinalTick) {
                isOverflowSnapping.value = true
            }

            // Reports the snapped tick, not the raw drag position, before any animation starts.
            currentOnValueChange.value.invoke(nearestTick)
            currentOnValueChangeFinished.value.invoke()
            // Snap animation from current position to tick
            //
            // For overflow snaps: use a slower spring for a bounce effect.
            // For normal ticks: keep the fast snap.
            coroutineScope.launch {
                // Runs in a launched coroutine, so invoke returns before the animation; the same
                // steps as snapThenRelease.
                animatedValue.snapTo(dragValue.floatValue)
                isDragging.value = false
                isDragOnThumb.value = false
                val snapSpec = if (isSnappingToFinalTick) {
                    spring<Float>(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = 300f  // Slower for bounce effect
                    )
                } else {
                    spring<Float>(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = 1500f
                    )
                }
                animatedValue.animateTo(nearestTick, snapSpec)
                isOverflowSnapping.value = false
            }
        }
    }
}
