/*
 * Menu action that passes false and the shared showContextMenu state to setShowContextMenu, then
 * calls onAddToHome with no arguments.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class AddToHomeAction internal constructor(
    private val onAddToHome: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        onAddToHome()
    }
}
