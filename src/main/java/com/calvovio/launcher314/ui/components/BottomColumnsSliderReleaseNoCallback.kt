/*
 * On release, rounds the thumb to the closest tick, reports that value and springs the thumb there
 * without signalling when the animation ends. Both drag flags are cleared afterwards in every
 * case.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Release handler with the same tick-snap as [BottomColumnsSliderRelease]
 * but without a finish callback.
 */
internal class BottomColumnsSliderReleaseNoCallback(
    private val tickValues: List<Int>,
    private val animatedValue: Animatable<Float, AnimationVector1D>,
    private val onSizeChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isDragOnThumb: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isDragOnThumb.value) {
            val currentPos = animatedValue.value
            // Ties go to the first equally close tick: ticks [3, 4] at 3.5 give 3. An empty list
            // gives null, so the raw position is kept.
            val nearest = tickValues.minByOrNull { abs(it - currentPos) }
            val final = nearest?.toFloat() ?: currentPos
            // The final value is reported before the settle animation starts.
            onSizeChange(final)
            coroutineScope.launch {
                bottomColumnsSliderSettleOnly(animatedValue, final)
            }
        }
        // The flags are reset even when no thumb drag was engaged, so the next gesture starts
        // clean.
        isDragging.value = false
        isDragOnThumb.value = false
    }
}
