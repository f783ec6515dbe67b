/*
 * Suspends while a spring carries the thumb to the snapped value, then calls onSizeChangeFinished.
 */
package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

/**
 * Animates the thumb to the snapped tick value with a spring, then calls
 * [onSizeChangeFinished].
 */
internal suspend fun bottomColumnsSliderSettle(
    animatedValue: Animatable<Float, AnimationVector1D>,
    snappedValue: Float,
    onSizeChangeFinished: () -> Unit,
) {
    // A medium-bouncy spring is underdamped, so the thumb can overshoot the tick briefly before it
    // settles.
    animatedValue.animateTo(
        targetValue = snappedValue,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium,
        )
    )
    // This runs only if animateTo returns normally. A newer snapTo or animateTo on the same
    // Animatable cancels this call, and the callback is then skipped.
    onSizeChangeFinished()
}
