/*
 * Swaps the context menu for the folder removal confirmation by clearing one shared flag and
 * setting the other in a single call.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class DismissContextMenuShowFolderRemoveConfirm(
    private val showContextMenu: MutableState<Boolean>,
    private val showFolderRemoveConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        showFolderRemoveConfirm.value = true
    }
}
