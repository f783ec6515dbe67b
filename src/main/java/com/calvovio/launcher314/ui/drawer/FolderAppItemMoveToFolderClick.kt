package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

/** "Move to folder" menu entry: closes the menu, then moves the app into [folder]. */
internal fun folderAppItemMoveToFolderClick(
    onMoveToFolder: (AppFolder) -> Unit,
    folder: AppFolder,
    showContextMenu: MutableState<Boolean>,
): () -> Unit = {
    showContextMenu.value = false
    onMoveToFolder(folder)
}
