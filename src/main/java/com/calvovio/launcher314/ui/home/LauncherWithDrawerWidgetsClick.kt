/*
 * Handles the widgets button. It closes an open drawer and nudges the home screen to refresh, then
 * calls the widgets callback in every case.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LauncherWithDrawerWidgetsClick(
    private val coroutineScope: CoroutineScope,
    private val onWidgetsClick: () -> Unit,
    private val showAppDrawer: MutableState<Boolean>,
    private val swipeUpY: Animatable<Float, AnimationVector1D>,
    private val drawerRangePx: Float,
    private val homeRefreshTrigger: MutableIntState
) : () -> Unit {
    override fun invoke() {
        if (isShowAppDrawer(showAppDrawer)) {
            // The snap runs in a launched coroutine, so the drawer is flagged hidden right away
            // without waiting for the snap to finish.
            coroutineScope.launch { swipeUpY.snapTo(drawerRangePx) }
            setShowAppDrawer(showAppDrawer, false)
            val current = getHomeRefreshTrigger(homeRefreshTrigger)
            // Incrementing the counter, for example from 3 to 4, changes its value so observers of
            // homeRefreshTrigger react.
            setHomeRefreshTrigger(homeRefreshTrigger, current + 1)
        }
        onWidgetsClick()
    }
}
