/*
 * Callback that writes the given expanded flag into the shared folder menu state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class SetFolderMenuExpanded(
    private val globalFolderMenuExpandedDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean): Unit {
        globalFolderMenuExpandedDelegate.value = expanded
    }
}
