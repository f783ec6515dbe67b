/*
 * Jumps swipeUpY straight to drawerRangePx with no animation, which the blur effect reads as a
 * closed drawer.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal class LauncherWithDrawerSnapToRange(
    private val swipeUpY: Animatable<Float, AnimationVector1D>,
    private val drawerRangePx: Float
) {
    suspend fun snapToRange() = swipeUpY.snapTo(drawerRangePx)
}
