package com.calvovio.launcher314.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Snaps the visible thumb to the given value without spring
 * interpolation. Used while dragging so the thumb tracks the finger.
 */
internal suspend fun bottomColumnsSliderSnapTo(
    animatedValue: Animatable<Float, AnimationVector1D>,
    newValue: Float,
) {
    // No spring here. snapTo also cancels any running settle animation, so new finger input takes
    // over at once.
    animatedValue.snapTo(newValue)
}
