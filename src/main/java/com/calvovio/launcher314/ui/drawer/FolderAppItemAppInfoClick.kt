package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** "App info" context-menu entry: closes the menu, then runs [onAppInfo]. */
internal fun folderAppItemAppInfoClick(
    onAppInfo: () -> Unit,
    showContextMenu: MutableState<Boolean>,
): () -> Unit = {
    showContextMenu.value = false
    onAppInfo()
}
