/*
 * Records the end of a drag that pulls an app out of the open folder. It stores the app, its
 * source folder id and the release position in shared state, then hides the folder view.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal class FolderEscapeEndHandler(
    private val currentFolder: AppFolder,
    private val folderEscapedApp: MutableState<AppInfo?>,
    private val folderEscapedFromFolderId: MutableState<String?>,
    private val folderEscapeDragPos: MutableState<Offset>,
    private val isFolderVisible: MutableState<Boolean>
) : (AppInfo, Offset) -> Unit {
    override fun invoke(app: AppInfo, position: Offset) {
        folderEscapedApp.value = app
        folderEscapedFromFolderId.value = currentFolder.id
        folderEscapeDragPos.value = position
        isFolderVisible.value = false
    }
}
