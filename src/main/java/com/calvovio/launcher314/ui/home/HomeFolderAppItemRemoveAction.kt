/*
 * Menu action that closes the context menu before invoking the supplied remove callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HomeFolderAppItemRemoveAction(
    private val onRemove: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        onRemove()
    }
}
