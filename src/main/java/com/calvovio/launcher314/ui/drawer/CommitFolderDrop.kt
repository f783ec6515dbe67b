/*
 * Runs the drop of a dragged app onto a folder cell. It suspends through a 400 ms eased animation,
 * then moves the app into an existing folder or asks for a sub-folder made with the target entry.
 * Finally it resets the caller's drag state and the shared FolderReorderPreview flags.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.ui.home.FolderReorderPreview

/**
 * Plays the drop animation, then moves the dropped app into an existing folder
 * or creates a sub-folder with it, and clears the drag state.
 */
internal suspend fun commitFolderDrop(
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    createEntry: String,
    folders: List<AppFolder>,
    onCreateSubFolder: (String, String) -> Unit,
    droppedPkg: String,
    onMoveToFolder: (String, AppFolder) -> Unit,
    draggedPkg: MutableState<String?>,
    draggedCellIdx: MutableState<Int?>,
    dragOffset: MutableState<Offset>,
    dragOriginalCellPos: MutableState<Offset?>,
    isDropAnimating: MutableState<Boolean>
) {
    // Snapping to 0 first restarts the progress even if an earlier drop left it at 1. Because
    // animateTo suspends, the moves below wait until the animation ends.
    dropAnimProgress.snapTo(0f)
    dropAnimProgress.animateTo(1f, tween(400, easing = FastOutSlowInEasing))
    if (isFolderEntry(createEntry)) {
        // When no folder has the parsed id, nothing is moved, yet the drag state below is still
        // cleared.
        val targetFolder = folders.find { it.id == folderEntryId(createEntry) }
        if (targetFolder != null) onMoveToFolder(droppedPkg, targetFolder)
    } else {
        onCreateSubFolder(droppedPkg, createEntry)
    }
    draggedPkg.value = null
    draggedCellIdx.value = null
    dragOffset.value = Offset.Zero
    dragOriginalCellPos.value = null
    isDropAnimating.value = false
    FolderReorderPreview.active = false
    FolderReorderPreview.foldingDrop = false
}
