package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Confirm action of the create-folder dialog: passes the entered name to [onCreate]. */
internal fun createFolderDialogConfirm(
    onCreate: (String) -> Unit,
    folderName: MutableState<String>,
): () -> Unit = {
    onCreate(folderName.value)
}
