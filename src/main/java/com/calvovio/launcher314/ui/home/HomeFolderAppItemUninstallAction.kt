/*
 * Menu action that sets the context-menu flag to false, then invokes the supplied uninstall
 * callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HomeFolderAppItemUninstallAction(
    private val onUninstall: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        onUninstall()
    }
}
