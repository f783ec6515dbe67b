/*
 * Menu action that passes false and the shared showContextMenu state to setShowContextMenu, then
 * calls onCustomize with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class CustomizeAction internal constructor(
    private val onCustomize: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        onCustomize()
    }
}
