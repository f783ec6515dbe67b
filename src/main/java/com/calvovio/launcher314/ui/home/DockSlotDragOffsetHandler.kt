/*
 * Updates shared drag state as the item from one dock slot moves: it shifts the item's drawn
 * position, finds the grid cell or dock slot under the item's centre, and sets hover, validity and
 * folder-indicator flags for the UI. A grid hit is checked first, and whichever target is not
 * hovered has its validity flag set back to true.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell

/**
 * Drag-offset handler for a dock slot composable.
 */
internal class DockSlotDragOffsetHandler(
    private val slot: Int,
    private val gridCells: List<HomeGridCell>,
    private val dragOffsetState: MutableState<Offset>,
    private val dockPositionsState: MutableState<Map<Int, Offset>>,
    private val draggedItemPositionState: MutableState<Offset>,
    private val dockSlotSizeState: MutableState<IntSize>,
    private val cellPositionsState: MutableState<Map<Int, Offset>>,
    private val cellSizeState: MutableState<IntSize>,
    private val hoveredGridCellState: MutableState<Int?>,
    private val hoveredDockSlotState: MutableState<Int?>,
    private val draggedFolderDataState: MutableState<HomeFolder?>,
    private val isHoveredCellValidState: MutableState<Boolean>,
    private val showFolderCreationIndicatorState: MutableState<Boolean>,
    private val isHoveredDockSlotValidState: MutableState<Boolean>,
    private val dockAppsState: MutableState<List<DockApp>>,
    private val currentDockPageState: MutableIntState,
    private val dockFoldersState: MutableState<List<DockFolder>>,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Offset is treated as a delta, so the running total is the displacement from the slot's
        // base position.
        dragOffsetState.value += offset
        val basePosition = dockPositionsState.value[slot]
        // If this slot has no recorded base position, the item is placed at Offset.Zero.
        draggedItemPositionState.value =
            if (basePosition != null) basePosition + dragOffsetState.value else Offset.Zero

        val slotSize = dockSlotSizeState.value
        // Hit tests use the item's centre: position (130, 1950) with an 80 by 80 slot tests the
        // point (170, 1990).
        val currentPos = draggedItemPositionState.value + Offset(
            slotSize.width / 2f,
            slotSize.height / 2f
        )

        val gridHit = findCellIndex(
            cellPositionsState,
            cellSizeState,
            currentPos
        )
        val dockHit = findDockSlotIndex(
            dockPositionsState,
            dockSlotSizeState,
            currentPos
        )

        hoveredGridCellState.value = gridHit
        hoveredDockSlotState.value = dockHit

        val folderDrag = draggedFolderDataState.value != null
        if (gridHit != null) {
            val targetCell = gridCells.getOrNull(gridHit)
            // Folders may land only on empty cells, while apps may also land on app or folder
            // cells. An index outside gridCells yields null, so it counts as invalid.
            isHoveredCellValidState.value = if (folderDrag) {
                targetCell is HomeGridCell.Empty
            } else {
                targetCell is HomeGridCell.Empty ||
                    targetCell is HomeGridCell.App ||
                    targetCell is HomeGridCell.Folder
            }
            showFolderCreationIndicatorState.value =
                !folderDrag && targetCell is HomeGridCell.App
            isHoveredDockSlotValidState.value = true
        } else if (dockHit != null) {
            val onPageApps = dockAppsState.value.filter { it.page == currentDockPageState.value }
            val onPageFolders = dockFoldersState.value.filter { it.page == currentDockPageState.value }
            val targetApp = onPageApps.find { it.position == dockHit }
            val targetFolder = onPageFolders.find { it.position == dockHit }
            val isEmpty = targetApp == null && targetFolder == null

            // Valid for the origin slot, for an empty slot on the current dock page, or for an app
            // landing on an occupied slot. A folder dropped onto another occupied slot is invalid.
            isHoveredDockSlotValidState.value = if (
                dockHit == slot ||
                isEmpty ||
                (!folderDrag && (targetFolder != null || targetApp != null))
            ) {
                true
            } else {
                false
            }
            isHoveredCellValidState.value = true
            // Shown only when an app is dropped on a different slot that holds an app and no
            // folder.
            showFolderCreationIndicatorState.value =
                !folderDrag && targetApp != null && targetFolder == null && dockHit != slot
        } else {
            // Over no target, all flags are reset so no stale invalid or indicator state remains.
            isHoveredCellValidState.value = true
            isHoveredDockSlotValidState.value = true
            showFolderCreationIndicatorState.value = false
        }
    }
}
