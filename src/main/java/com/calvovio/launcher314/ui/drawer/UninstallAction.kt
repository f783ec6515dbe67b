/*
 * Menu action that passes false to setShowContextMenu, then calls onUninstall; this class does no
 * uninstall work itself.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class UninstallAction internal constructor(
    private val onUninstall: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        onUninstall()
    }
}
