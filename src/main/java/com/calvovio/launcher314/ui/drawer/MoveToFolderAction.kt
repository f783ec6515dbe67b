/*
 * Takes a target folder and asks the extra callbacks to move the folder held in cellItem into it.
 */
package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

internal class MoveToFolderAction(
    private val extraCallbacks: DrawerExtraCallbacks,
    private val cellItem: Any,
) : (AppFolder) -> Unit {
    override fun invoke(target: AppFolder) {
        extraCallbacks.onMoveFolderToFolder(cellItem as AppFolder, target)
    }
}
