/*
 * Forwards a folder tap to the click callback; invoke throws ClassCastException unless cellItem is
 * an AppFolder.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

internal class FolderClickAction(
    private val onFolderClick: (AppFolder) -> Unit,
    private val cellItem: Any,
) : () -> Unit {
    override fun invoke() {
        onFolderClick(cellItem as AppFolder)
    }
}
