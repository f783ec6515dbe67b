/*
 * Runs the double-tap gesture if it is enabled. With UI callbacks, the stored action goes to
 * dispatch. Without them, only a LockScreen action is carried out, through the accessibility
 * service, and any other action is dropped.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.GestureUiCallbacks
import com.calvovio.launcher314.data.dispatch
import com.calvovio.launcher314.data.getGestureAction
import com.calvovio.launcher314.data.getGestureEnabled
import com.calvovio.launcher314.services.AppDrawerAccessibilityService

// Handler for the double-tap gesture action; falls back to locking the screen without UI callbacks
internal class LauncherScreenDoubleTapHandler(
    private val context: Context,
    private val gestureUiCallbacks: GestureUiCallbacks?,
) : (Offset) -> Unit {

    /**
     * The tap position is ignored. The enabled flag and the action are read from settings again on
     * every tap.
     */
    override fun invoke(tapOffset: Offset) {
        if (!getGestureEnabled(context, GestureId.DOUBLE_TAP)) return
        val action = getGestureAction(context, GestureId.DOUBLE_TAP)
        val ui = gestureUiCallbacks
        if (ui != null) {
            dispatch(action, context, ui)
        } else if (action is GestureAction.LockScreen) {
            AppDrawerAccessibilityService.lockScreen(context)
        }
    }
}
