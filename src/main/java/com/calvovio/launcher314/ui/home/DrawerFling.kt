package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Velocity

/**
 * Fling hand-off: passes the fling's vertical velocity to settleDrawer so
 * the settle continues with that momentum.
 */
internal suspend fun settleDrawerOnFling(
    target: Float,
    available: Velocity,
    drawerRangePx: Float,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    context: Context,
    drawerClosing: MutableState<Boolean>,
) {
    // Only the vertical component of the fling velocity is forwarded; any horizontal velocity is
    // dropped before the settle.
    settleDrawer(
        drawerRangePx, swipeUpY, context, drawerClosing,
        target = target, velocityHint = available.y
    )
}
