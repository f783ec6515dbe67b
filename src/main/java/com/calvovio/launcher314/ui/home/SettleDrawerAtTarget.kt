package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Velocity

/**
 * Settle the drawer animation towards a given target pixel value after a fling.
 *
 * Forwards to [settleDrawer] with `available.y` as the initial velocity.
 */
internal suspend fun settleDrawerAtTarget(
    drawerRangePx: Float,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    context: Context,
    drawerClosing: MutableState<Boolean>,
    target: Float,
    // `available` is the Velocity left over in the nested-scroll onPostFling callback.
    available: Velocity,
) {
    // Only the vertical velocity is passed on, so horizontal fling speed never affects the settle.
    settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, target, available.y)
}
