package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * Impulse animation for swipeUpY — springs it back to 0 starting with the given
 * velocity, giving a bounce effect.
 */
internal suspend fun impulseSwipeUpY(
    swipeUpY: Animatable<Float, AnimationVector1D>,
    impulse: Float,
) {
    // A damping ratio of 0.5 is underdamped, so swipeUpY overshoots past 0 and swings back before
    // resting.
    swipeUpY.animateTo(
        0f,
        spring(
            dampingRatio = 0.5f,
            stiffness = 800f,
        ),
        initialVelocity = impulse,
    )
}
