package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureUiCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * UI-action callbacks invoked when a gesture asks for a UI change (open the app drawer,
 * show recents). The Compose state and the coroutine scope are captured as constructor `val`s.
 */
internal class LauncherWithDrawerGestureUiCallbacks(
    private val coroutineScope: CoroutineScope,
    private val showAppDrawer: MutableState<Boolean>,
    private val drawerRangePx: Float,
    private val swipeUpY: Animatable<Float, AnimationVector1D>,
    private val context: Context,
    private val drawerClosing: MutableState<Boolean>,
    private val showRecentAppsOverlay: MutableState<Boolean>,
) : GestureUiCallbacks {

    override fun openDrawer() {
        // The launch lets the callback return at once while the drawer animates in coroutineScope.
        coroutineScope.launch {
            // Show the drawer page first
            showAppDrawer.value = true
            // Animate swipeUpY to fully open position
            settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, 0f, 0f)
        }
    }

    /**
     * This only flips the flag. The overlay reacts to the state change, so no coroutine is needed
     * here.
     */
    override fun showRecentApps() {
        showRecentAppsOverlay.value = true
    }

}
