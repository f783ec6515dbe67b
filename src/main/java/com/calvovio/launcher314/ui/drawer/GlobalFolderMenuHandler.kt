package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Drawer callback: sets whether the global folder menu is expanded. */
class GlobalFolderMenuHandler(
    private val globalFolderMenuExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * The same callback opens and closes the menu, depending on expanded.
     */
    override fun invoke(expanded: Boolean) { globalFolderMenuExpanded.value = expanded }
}
