/*
 * Finishes a drag that carried an app out of an open folder, choosing one of three outcomes from
 * shared drag state: hand off to the home-screen drop callback, move the app into the hovered
 * folder, or drop it loose and take it out of its source folder. In the folder cases the list is
 * rebuilt and passed to saveFolders, the escapeDrop* fields are filled, and the escape state and
 * openFolder are cleared. Clearing comes last because the escapeDrop fields copy from
 * folderEscapedApp and folderEscapeDragPos.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FolderEscapeDropAction(
    private val onDragToHomeDrop: () -> Unit,
    private val folderEscapeScope: CoroutineScope,
    private val folderEscapedApp: MutableState<AppInfo?>,
    private val folderEscapedFromFolderId: MutableState<String?>,
    private val escapeHoveredFolderId: MutableState<String?>,
    private val escapePendingHomeJob: MutableState<Job?>,
    private val escapeTransferredToHome: MutableState<Boolean>,
    private val escapeInDropZone: MutableState<Boolean>,
    private val openFolder: MutableState<AppFolder?>,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val folderPositions: MutableState<Map<String, Offset>>,
    private val escapeDropApp: MutableState<AppInfo?>,
    private val folderEscapeDragPos: MutableState<Offset>,
    private val escapeDropStartPos: MutableState<Offset?>,
    private val escapeDropTargetPos: MutableState<Offset?>,
    private val escapeDropTargetSize: MutableState<IntSize>,
    private val escapeDropToFolder: MutableState<Boolean>,
    private val escapeDropAnim: Animatable<Float, AnimationVector1D>
) : () -> Unit {

    override fun invoke() {
            val app = folderEscapedApp.value
            val fromFolderId = folderEscapedFromFolderId.value
            val hoveredFolderId = escapeHoveredFolderId.value
            // Any pending home job is cancelled and dropped first, so it is not left running once
            // this drop has settled the outcome.
            escapePendingHomeJob.value?.cancel()
            escapePendingHomeJob.value = null
            // The home branch wins even when a folder is hovered; it only resets escape state and
            // closes the folder, leaving the folder list untouched here.
            if (escapeTransferredToHome.value) {
                onDragToHomeDrop()
                escapeTransferredToHome.value = false
                escapeInDropZone.value = false
                escapeHoveredFolderId.value = null
                folderEscapedFromFolderId.value = null
                folderEscapedApp.value = null
                openFolder.value = null
            } else if (hoveredFolderId != null) {
                // Dropping onto another folder — move app between folders
                if (app != null && fromFolderId != null && hoveredFolderId != fromFolderId) {
                    // Example: moving x from A [x, y] onto B [z] gives A [y] and B [z, x]; if B
                    // already holds x it stays as is, so only A changes.
                    val updatedFolders = folders.value.map { folder ->
                        when (folder.id) {
                            fromFolderId -> folder.copy(
                                appPackageNames = folder.appPackageNames - app.packageName
                            )
                            hoveredFolderId -> if (!folder.appPackageNames.contains(app.packageName)) {
                                folder.copy(appPackageNames = folder.appPackageNames + app.packageName)
                            } else folder
                            else -> folder
                        }
                    }
                    saveFolders(context, folders, updatedFolders)
                }
                // Reached even when the move was skipped (same folder, or app or source null), so
                // the drop fields are still set; targetPos is null if no position is recorded for
                // the hovered folder.
                val targetPos = folderPositions.value[hoveredFolderId]
                escapeDropApp.value = folderEscapedApp.value
                escapeDropStartPos.value = folderEscapeDragPos.value
                escapeDropTargetPos.value = targetPos
                // The target size is zero and escapeDropToFolder is set; escapeDropAnimation is
                // launched rather than awaited, so the resets below run straight away.
                escapeDropTargetSize.value = IntSize.Zero
                escapeDropToFolder.value = true
                folderEscapeScope.launch {
                    escapeDropAnimation(
                        escapeDropAnim,
                        escapeDropApp,
                        escapeDropToFolder
                    )
                }
                escapeInDropZone.value = false
                escapeHoveredFolderId.value = null
                folderEscapedFromFolderId.value = null
                folderEscapedApp.value = null
                openFolder.value = null
            } else {
                // Dropped outside any folder — remove app from its source folder
                if (app != null && fromFolderId != null) {
                    // If the source id matches no folder, nothing is saved, but the drop fields
                    // are still set and the escape state cleared.
                    val sourceFolder = folders.value.firstOrNull { it.id == fromFolderId }
                    if (sourceFolder != null) {
                        val updatedFolder = sourceFolder.copy(
                            appPackageNames = sourceFolder.appPackageNames - app.packageName
                        )
                        val updatedFolders = folders.value.map {
                            if (it.id == fromFolderId) updatedFolder else it
                        }
                        saveFolders(context, folders, updatedFolders)
                    }
                }
                escapeDropApp.value = folderEscapedApp.value
                escapeDropStartPos.value = folderEscapeDragPos.value
                // This branch sets a null target position and launches no animation.
                escapeDropTargetPos.value = null
                escapeInDropZone.value = false
                folderEscapedFromFolderId.value = null
                folderEscapedApp.value = null
                openFolder.value = null
            }
        }
}
