/*
 * Menu action that deletes nothing itself: it passes false to setShowContextMenu, then gives the
 * captured folder and the folderToDeleteFromMenu state to setFolderToDeleteFromMenu.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

internal class FolderMenuDeleteAction internal constructor(
    private val folder: AppFolder,
    private val showContextMenu: MutableState<Boolean>,
    private val folderToDeleteFromMenu: MutableState<AppFolder?>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        setFolderToDeleteFromMenu(folderToDeleteFromMenu, folder)
    }
}
