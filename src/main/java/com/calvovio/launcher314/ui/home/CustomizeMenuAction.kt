/*
 * Menu action that hides the context menu before running the customize callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class CustomizeMenuAction(
    private val onCustomize: () -> Unit,
    private val showContextMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        onCustomize()
    }
}
