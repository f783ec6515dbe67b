/*
 * Finishes a drag that ends inside a folder by moving the dragged package into its target cell. It
 * waits for the drop animation to finish before reading the cell map. The rebuilt map goes both
 * into state and to saveFolderCellMap, which also receives the home, dock and folder state. Only
 * after that are the drag values reset, so the dragged item stays marked as dragging until its new
 * position is stored.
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
import com.calvovio.launcher314.data.insertIntoFolderCellMap
import kotlinx.coroutines.CoroutineScope

/** Plays the folder drop animation, then moves the app into its new folder
 *  cell, saves the cell map and clears the drag state. */
internal class FolderDropCompleteAction(
    private val folderDropAnimProgress:     Animatable<Float, AnimationVector1D>,
    private val fromIdx:                    Int?,
    private val toIdx:                      Int?,
    private val pkg:                        String,
    private val folderCellMapState:         MutableState<Map<Int, String>>,
    private val isDockFolder:               Boolean,
    private val dockFoldersState:           MutableState<List<DockFolder>>,
    private val folder:                     HomeFolder,
    private val dropScope:                  CoroutineScope,
    private val context:                    Context,
    private val homeAppsState:              MutableState<List<HomeScreenApp>>,
    private val dockAppsState:              MutableState<List<DockApp>>,
    private val homeFoldersState:           MutableState<List<HomeFolder>>,
    private val openHomeFolderState:        MutableState<HomeFolder?>,
    private val draggedPkgState:            MutableState<String?>,
    private val draggedFolderCellIdxState:  MutableState<Int?>,
    private val dragOffsetState:            MutableState<Offset>,
    private val dragOriginalFolderCellPosState: MutableState<Offset?>,
    private val isFolderDropAnimatingState: MutableState<Boolean>
) {
    suspend fun execute() {
        // Restarts progress from zero; if a previous drop left it at 1, animateTo(1f) would
        // otherwise end at once and skip the animation.
        folderDropAnimProgress.snapTo(0f)
        // Suspends for 400 ms; if the coroutine is cancelled here, nothing below runs, so the map
        // and drag state stay unchanged.
        folderDropAnimProgress.animateTo(1f, tween(400, easing = FastOutSlowInEasing))
        // The nullable source and target indices are passed through unchanged, and the map is read
        // fresh from state after the animation.
        val newMap = insertIntoFolderCellMap(
            readFolderCellMap(folderCellMapState), fromIdx, toIdx, pkg
        )
        writeFolderCellMap(folderCellMapState, newMap)
        // The reorder preview is switched off once the real map holds the new order.
        FolderReorderPreview.active = false
        // Passes newMap directly instead of re-reading state.
        saveFolderCellMap(
            isDockFolder, dockFoldersState, folder, dropScope, context,
            homeAppsState, dockAppsState, homeFoldersState, openHomeFolderState, newMap
        )
        // Resets every drag value, clearing the animating flag last.
        writeDraggedPkg(draggedPkgState, null)
        writeDraggedFolderCellIdx(draggedFolderCellIdxState, null)
        writeDragOffset(dragOffsetState, Offset.Zero)
        writeDragOriginalFolderCellPos(dragOriginalFolderCellPosState, null)
        writeIsFolderDropAnimating(isFolderDropAnimatingState, false)
    }
}
