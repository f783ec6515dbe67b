/*
 * Zero-argument callback that puts a new blank DrawerTab into editingTabState.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class ResetEditingTab(
    private val editingTabState: MutableState<DrawerTab?>,
) : (() -> Unit) {
    override fun invoke() {
        editingTabState.value = DrawerTab(id = "", name = "")
    }
}
