/*
 * Menu action that passes false and the shared showContextMenu state to setShowContextMenu, then
 * calls onSelectToggle with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class SelectToggleAction internal constructor(
    private val onSelectToggle: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        onSelectToggle()
    }
}
