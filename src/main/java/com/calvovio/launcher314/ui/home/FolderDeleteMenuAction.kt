/*
 * Click handler that first closes the header menu, then sets the flag that requests the folder
 * delete confirmation.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class FolderDeleteMenuAction(
    private val headerMenuOpen: MutableState<Boolean>,
    private val showFolderDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        headerMenuOpen.value = false
        showFolderDeleteConfirm.value = true
    }
}
