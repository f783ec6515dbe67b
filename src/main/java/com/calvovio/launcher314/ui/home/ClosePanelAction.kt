/*
 * Wraps a Boolean Compose state as a no-argument callback that sets it to false on each call.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** Closes the widget customize panel. */
internal class ClosePanelAction(
    private val showWidgetCustomize: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        showWidgetCustomize.value = false
    }
}
