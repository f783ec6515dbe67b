/*
 * Opens the app drawer from a plain callback. It launches a coroutine on the shared scope, marks
 * the drawer as shown, and then hands swipeUpY and drawerClosing to settleDrawer so the drawer
 * settles into its open position.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Opens the app drawer and settles it into place. */
internal class LauncherWithDrawerDrawerOpener(
    private val coroutineScope: CoroutineScope,
    private val showAppDrawer: MutableState<Boolean>,
    private val drawerRangePx: Float,
    private val swipeUpY: Animatable<Float, AnimationVector1D>,
    private val context: Context,
    private val drawerClosing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // The drawer is flagged visible before settling, so it is shown while it moves into
            // place.
            setShowAppDrawer(showAppDrawer, true)
            settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, 0f, 0f)
        }
    }
}
