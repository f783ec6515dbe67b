/*
 * Records one folder's position under its id by writing back a new map. If the id is already
 * present, its old offset is replaced.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class FolderPositionUpdater(
    private val folderPositions: MutableState<Map<String, Offset>>
) : (String, Offset) -> Unit {
    override fun invoke(folderId: String, pos: Offset) {
        writeFolderPositions(folderPositions, readFolderPositions(folderPositions) + (folderId to pos))
    }
}
