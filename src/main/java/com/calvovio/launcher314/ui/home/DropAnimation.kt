/*
 * Runs the drop animation, moving a shared progress value to 1 over 300 ms with fast-out-slow-in
 * easing.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun dropAnimation(
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
) {
    // Resetting to 0 first makes every call replay the full animation, even when an earlier drop
    // left progress at 1.
    dropAnimProgress.snapTo(0f)
    dropAnimProgress.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
}
