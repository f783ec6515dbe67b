/*
 * Animates animatedValue to the snapped value with a bouncy spring, softer when coming back from
 * overflow, and clears the overflow-snapping flag once animateTo returns.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

internal suspend fun thumbDragVerticalSliderSnapCoroutine(
    animatedValue: Animatable<Float, AnimationVector1D>,
    snappedValue: Float,
    wasInOverflow: Boolean,
    isOverflowSnapping: MutableState<Boolean>
) {
    animatedValue.animateTo(
        snappedValue,
        animationSpec = if (wasInOverflow) {
            // Stiffness 300 instead of 1500 makes the return from overflow slower; both springs
            // use damping 0.5.
            spring(dampingRatio = 0.5f, stiffness = 300f)
        } else {
            spring(dampingRatio = 0.5f, stiffness = 1500f)
        }
    )
    setVerticalIsOverflowSnapping(isOverflowSnapping, false)
}
