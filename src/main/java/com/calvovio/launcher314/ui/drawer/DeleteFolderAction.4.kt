/*
 * Adapts a folder delete callback to a no-argument action; cellItem must be an AppFolder.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

internal class FolderDeleteAction(
    private val onDeleteFolder: (AppFolder) -> Unit,
    private val cellItem: Any,
) : () -> Unit {
    override fun invoke() = onDeleteFolder(cellItem as AppFolder)
}
