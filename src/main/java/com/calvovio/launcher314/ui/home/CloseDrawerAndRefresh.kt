/*
 * Closes the app drawer by clearing its visibility flag and bumping the home refresh counter. It
 * then suspends in settleDrawer to animate swipeUpY, passing the drawer range and 0f.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private suspend fun closeDrawerAndRefresh(
    drawerRangePx: Float,
    showAppDrawer: MutableState<Boolean>,
    homeRefreshTrigger: MutableIntState,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    context: Context,
    drawerClosing: MutableState<Boolean>
) {
    // The flag is cleared before settleDrawer suspends, so the state already reads closed while
    // the animation runs.
    showAppDrawer.value = false
    homeRefreshTrigger.intValue++  // refresh home screen when drawer closes
    settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, drawerRangePx, 0f)
}
