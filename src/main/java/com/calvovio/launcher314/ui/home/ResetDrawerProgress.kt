package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Snap the drawer back to its fully-hidden resting state: no slide progress and off-screen.
 */
internal suspend fun resetDrawerProgress(
    drawerToHomeProgress: Animatable<Float, AnimationVector1D>,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    drawerRangePx: Float,
) {
    // snapTo jumps with no animation and cancels any running one, so both values land immediately.
    drawerToHomeProgress.snapTo(0f)
    // drawerRangePx is the off-screen offset, so this hides the drawer.
    swipeUpY.snapTo(drawerRangePx)
}
