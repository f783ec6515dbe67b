package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** "Remove" context-menu entry: closes the menu, then runs [onRemove]. */
internal fun folderAppItemRemoveClick(
    onRemove: () -> Unit,
    showContextMenu: MutableState<Boolean>,
): () -> Unit = {
    showContextMenu.value = false
    onRemove()
}
