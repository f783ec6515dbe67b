package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/** Adds one captured menu target to the folder selected by the user. */
private class AddToFolderActionB(
    private val onAddAppToFolder: (AppInfo, AppFolder) -> Unit,
    private val cellItem: Any?
) : (AppFolder) -> Unit {
    override fun invoke(targetFolder: AppFolder) {
        // The captured item must be an AppInfo; the target folder arrives at call time.
        onAddAppToFolder(cellItem as AppInfo, targetFolder)
    }
}
