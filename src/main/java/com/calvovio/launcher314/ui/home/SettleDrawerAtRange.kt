package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Velocity

/**
 * Settle the drawer animation with the full drawer range as target after a fling.
 *
 * Forwards to [settleDrawer] with `available.y` as the initial velocity.
 */
internal suspend fun settleDrawerAtRange(
    drawerRangePx: Float,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    context: Context,
    drawerClosing: MutableState<Boolean>,
    // `available` is the Velocity left over in the nested-scroll onPostFling callback.
    available: Velocity,
) {
    // The target is drawerRangePx, the off-screen offset that resetDrawerProgress also uses, with
    // the leftover vertical fling velocity.
    settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, drawerRangePx, available.y)
}
