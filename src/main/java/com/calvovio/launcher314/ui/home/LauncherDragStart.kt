/*
 * Begins a drag when it is invoked on a home grid cell, but only if no drag is tracked, no drop
 * animation is running and no folder app is being dragged. It always seeds lastDragPagerPos, so
 * the first pager correction in LauncherDragMoveHandler measures from this moment. App and Folder
 * cells enter edit mode and record the index, the source page and the original cell position.
 * Folder cells also store the folder and its preview apps, which is how the move handler
 * recognizes a folder drag. Other cell kinds record nothing else.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell

/**
 * Starts dragging a home grid app or folder: enters edit mode and records the
 * dragged item, its source page and its original cell position.
 */
internal class LauncherDragStart(
    private val pagerState: PagerState,
    private val cell: HomeGridCell,
    private val index: Int,
    private val draggedItemIndexDelegate: MutableState<Int?>,
    private val isDropAnimatingDelegate: MutableState<Boolean>,
    private val dragFromFolderAppDelegate: MutableState<HomeAppInfo?>,
    private val lastDragPagerPosDelegate: MutableFloatState,
    private val isEditModeDelegate: MutableState<Boolean>,
    private val draggedFromDockDelegate: MutableState<Boolean>,
    private val draggedAppInfoDelegate: MutableState<HomeAppInfo?>,
    private val currentPageDelegate: State<Int>,
    private val dragSourcePageDelegate: MutableIntState,
    private val cellPositionsDelegate: MutableState<Map<Int, Offset>>,
    private val dragOriginalCellPosDelegate: MutableState<Offset?>,
    private val draggedFolderDataDelegate: MutableState<HomeFolder?>,
    private val draggedFolderPreviewAppsDelegate: MutableState<List<HomeAppInfo>>,
) : () -> Unit {
    private var draggedItemIndex by draggedItemIndexDelegate
    /**
     * The two flags below are only read, as guards against starting a second drag.
     */
    private val isDropAnimating by isDropAnimatingDelegate
    private val dragFromFolderApp by dragFromFolderAppDelegate
    private var lastDragPagerPos by lastDragPagerPosDelegate
    private var isEditMode by isEditModeDelegate
    private var draggedFromDock by draggedFromDockDelegate
    private var draggedAppInfo by draggedAppInfoDelegate
    private val currentPage by currentPageDelegate
    private var dragSourcePage by dragSourcePageDelegate
    private val cellPositions by cellPositionsDelegate
    private var dragOriginalCellPos by dragOriginalCellPosDelegate
    private var draggedFolderData by draggedFolderDataDelegate
    private var draggedFolderPreviewApps by draggedFolderPreviewAppsDelegate

    override fun invoke() {
        // A non-null draggedItemIndex means a drag is already in progress, so repeated start calls
        // are ignored until it is cleared.
        if (draggedItemIndex == null && !isDropAnimating && dragFromFolderApp == null) {
            // This is set before the type check, so it is updated even for cells that do not start
            // a drag.
            lastDragPagerPos = pagerState.currentPage + pagerState.currentPageOffsetFraction
            when (cell) {
                is HomeGridCell.App -> {
                    isEditMode = true
                    draggedItemIndex = index
                    draggedFromDock = false
                    draggedAppInfo = cell.appInfo
                    // Capture source page for cross-page drag
                    dragSourcePage = currentPage
                    // Capture ORIGINAL position at drag start (before any reordering)
                    dragOriginalCellPos = cellPositions[index]
                }
                is HomeGridCell.Folder -> {
                    // Enter edit mode and allow dragging folders around the grid
                    isEditMode = true
                    draggedItemIndex = index
                    draggedFromDock = false
                    // This is null when the folder has no preview apps.
                    draggedAppInfo = cell.previewApps.firstOrNull()
                    // LauncherDragMoveHandler reads a non-null value here as a folder drag and
                    // rejects App and Folder cells as drop targets.
                    draggedFolderData = cell.folder
                    draggedFolderPreviewApps = cell.previewApps
                    dragSourcePage = currentPage
                    // This can be null if the cell has not been measured yet; the move handler
                    // then uses the live cellPositions[index] on each move.
                    dragOriginalCellPos = cellPositions[index]
                }
                else -> {}
            }
        }
    }
}
