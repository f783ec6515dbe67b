package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Drawer callback: shows the create-folder dialog. */
class ShowCreateFolderDialogAction(
    private val showCreateFolderDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Sets the flag to true only; this callback never hides the dialog.
     */
    override fun invoke() { showCreateFolderDialog.value = true }
}
