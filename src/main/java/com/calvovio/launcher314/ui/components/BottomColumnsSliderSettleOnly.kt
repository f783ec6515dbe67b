package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

/**
 * Animates the thumb to the snapped value with a spring, with no
 * finish callback.
 */
internal suspend fun bottomColumnsSliderSettleOnly(
    animatedValue: Animatable<Float, AnimationVector1D>,
    snappedValue: Float,
) {
    // The medium-bouncy spring overshoots the tick slightly before resting. Any later snapTo or
    // animateTo on the same Animatable cancels this animation.
    animatedValue.animateTo(
        targetValue = snappedValue,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium,
        )
    )
}
