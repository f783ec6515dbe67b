package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Text-change handler of the create-folder dialog: stores the typed name. */
internal fun createFolderDialogNameChange(
    folderName: MutableState<String>,
): (String) -> Unit = {
    folderName.value = it
}
