/*
 * Returns the launcher from the app drawer to home. It clears the drawer-to-home flag and item,
 * animates swipeUpY back to drawerRangePx, hides the drawer and bumps a refresh counter. invoke
 * forwards to resetDrawerToHome, so the object works as a no-argument callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Resets app drawer to home screen.
 */
class DrawerToHomeReset(
    private val coroutineScope: CoroutineScope,
    private val drawerToHomeActive: MutableState<Boolean>,
    private val drawerToHomeItem: MutableState<Any?>,
    private val swipeUpY: Animatable<Float, AnimationVector1D>,
    private val drawerRangePx: Float,
    private val showAppDrawer: MutableState<Boolean>,
    private val homeRefreshTrigger: MutableIntState
) : () -> Unit {
    override fun invoke() { resetDrawerToHome() }
    fun resetDrawerToHome() {
        drawerToHomeActive.value = false
        drawerToHomeItem.value = null
        // launch returns at once, so the steps after it run before the animation has finished.
        coroutineScope.launch { swipeUpY.animateTo(drawerRangePx) }
        showAppDrawer.value = false
        // Incrementing gives readers of the counter a new value on every reset, even when the
        // other states were already cleared.
        homeRefreshTrigger.intValue++
    }
}
