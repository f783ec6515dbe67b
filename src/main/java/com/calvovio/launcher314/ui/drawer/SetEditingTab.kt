/*
 * Single-argument callback that stores whichever DrawerTab it receives into editingTabState,
 * replacing the previous value.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class SetEditingTab(
    private val editingTabState: MutableState<DrawerTab?>,
) : ((DrawerTab) -> Unit) {
    override fun invoke(t: DrawerTab) {
        editingTabState.value = t
    }
}
