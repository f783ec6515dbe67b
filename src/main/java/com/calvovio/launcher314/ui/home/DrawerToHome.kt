package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/**
 * Drawer -> home transition: resets the progress to 0 and animates it to 1
 * over 900 ms with `FastOutSlowInEasing`.
 */
internal suspend fun animateDrawerToHome(drawerToHomeProgress: Animatable<Float, AnimationVector1D>) {
    // Snapping first restarts every run from 0, even if a previous run stopped midway or at 1.
    drawerToHomeProgress.snapTo(0f)
    drawerToHomeProgress.animateTo(
        1f, tween(900, easing = FastOutSlowInEasing)
    )
}
