/*
 * Dismiss handler for the context menu that only sets its visibility state to false.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ContextMenuDismiss(
    private val showContextMenuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        LauncherScreenLambdas.writeShowContextMenu(showContextMenuState, false)
    }
}
