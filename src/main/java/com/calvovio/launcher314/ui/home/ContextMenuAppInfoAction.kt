package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

// Context-menu "App Info" item action: close the menu, then fire the callback.
internal fun contextMenuAppInfoAction(
    onAppInfo: () -> Unit,
    showContextMenu: MutableState<Boolean>
): () -> Unit = {
    showContextMenu.value = false
    onAppInfo()
}
