/*
 * Suspending drop handler that plays a 400 ms progress animation, then folds the dragged package
 * into a sub-folder of the target folder and saves the result. The folder lists change only after
 * the animation finishes. foldIntoSubFolder returns three values: the list passed to
 * saveHomeFolders, the dock folder list, and the folder to reopen. Dock folders are saved only
 * when the target folder has page -1. Home folders are saved on every drop. Afterwards every drag
 * field is cleared and both FolderReorderPreview flags are turned off.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.foldIntoSubFolder
import kotlinx.coroutines.CoroutineScope

class FolderDropAnimation(
    private val folderDropAnimProgress: Animatable<Float, AnimationVector1D>,
    private val folder: HomeFolder,
    private val pkg: String,
    private val createEntry: String,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockFolders: MutableState<List<DockFolder>>,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val dockApps: MutableState<List<DockApp>>,
    private val openHomeFolder: MutableState<HomeFolder?>,
    private val draggedPkg: MutableState<String?>,
    private val draggedFolderCellIdx: MutableState<Int?>,
    private val dragOffset: MutableState<Offset>,
    private val dragOriginalFolderCellPos: MutableState<Offset?>,
    private val isFolderDropAnimating: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // Snapping to 0 first restarts the animation from the start, even if an earlier drop left
        // progress at 1.
        folderDropAnimProgress.snapTo(0f)
        folderDropAnimProgress.animateTo(1f, tween(durationMillis = 400, easing = FastOutSlowInEasing))
        val (applied, newDockFolders, newOpen) = foldIntoSubFolder(
            homeFolders.value, dockFolders.value,
            folder, pkg, createEntry
        )
        // Save dock folders if dock was affected
        if (folder.page == -1) {
            saveDockFolders(
                dropScope, dockFolders, context, homeApps, dockApps,
                homeFolders, newDockFolders
            )
        }
        saveHomeFolders(
            dropScope, homeFolders, context, homeApps, dockApps,
            dockFolders, applied
        )
        // Re-open the updated folder
        openHomeFolder.value = newOpen
        // Clean up drag state
        draggedPkg.value = null
        draggedFolderCellIdx.value = null
        dragOffset.value = Offset.Zero
        dragOriginalFolderCellPos.value = null
        isFolderDropAnimating.value = false
        // FolderReorderPreview holds state outside this instance, so its two flags are reset here
        // together with the drag fields.
        FolderReorderPreview.active = false
        FolderReorderPreview.foldingDrop = false
    }
}
