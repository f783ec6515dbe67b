/*
 * Adapts a folder callback to a no-argument action; invoke throws ClassCastException unless
 * cellItem is an AppFolder.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

internal class AddFolderToHomeAction(
    private val onAddFolderToHome: (AppFolder) -> Unit,
    private val cellItem: Any,
) : () -> Unit {
    override fun invoke() = onAddFolderToHome(cellItem as AppFolder)
}
