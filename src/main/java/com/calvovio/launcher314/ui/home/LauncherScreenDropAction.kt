/*
 * Finishes a drag that began in the dock. When invoked, it hit-tests the dragged item's centre
 * against home grid cells and dock slots, picks a completion action for that target and starts an
 * animation from the current drag offset to the target's position. The class is a no-argument
 * function object built from Compose state holders it shares with the screen. It writes hover,
 * animation and drag state directly and passes the data change to resetDragStateAfterDrop, which
 * runs in dropScope after the animation starts. Target offsets are measured from the dragged
 * item's own dock slot, so Offset.Zero means the item animates back. When nothing is being dragged
 * or an animation is already running, it only clears the drag state.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A non-null dockFolder means the dragged item is a dock folder, not an app. That choice decides
 * which action classes can be built and which targets accept the drop.
 */
internal class LauncherScreenDropAction(
    private val dockFolder: DockFolder?,
    private val gridCells: List<HomeGridCell>,
    private val dropScope: CoroutineScope,
    private val draggedItemPosition: MutableState<Offset>,
    private val dockSlotSize: MutableState<IntSize>,
    private val cellPositions: MutableState<Map<Int, Offset>>,
    private val cellSize: MutableState<IntSize>,
    private val dockPositions: MutableState<Map<Int, Offset>>,
    private val draggedItemIndex: MutableState<Int?>,
    private val hoveredDockSlot: MutableState<Int?>,
    private val hoveredGridCell: MutableState<Int?>,
    private val isHoveredCellValid: MutableState<Boolean>,
    private val isHoveredDockSlotValid: MutableState<Boolean>,
    private val isDropAnimating: MutableState<Boolean>,
    private val currentPage: State<Int>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockFolders: MutableState<List<DockFolder>>,
    private val context: Context,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val dockApps: MutableState<List<DockApp>>,
    private val currentDockPage: MutableIntState,
    private val allAvailableApps: MutableState<List<HomeAppInfo>>,
    private val dropTargetIsDock: MutableState<Boolean>,
    private val folderReceiveDockSlot: MutableState<Int?>,
    private val dragOffset: MutableState<Offset>,
    private val dropStartOffset: MutableState<Offset>,
    private val dropTargetOffset: MutableState<Offset>,
    private val dropAnimProgress: Animatable<Float, AnimationVector1D>,
    private val draggedFromDock: MutableState<Boolean>,
    private val draggedAppInfo: MutableState<HomeAppInfo?>,
    private val draggedFolderData: MutableState<HomeFolder?>,
    private val draggedFolderPreviewApps: MutableState<List<HomeAppInfo>>,
    private val isEditMode: MutableState<Boolean>,
) : () -> Unit {
    // Runs once per release. It reads every state holder at call time, so it must be invoked after
    // the last drag update has been written.
    override operator fun invoke() {
        // Calculate center position using dock slot size
        val currentDockSlotSize = dockSlotSize.value
        // The centre always uses the dock slot size, even over the grid, because the item comes
        // from the dock. Example: position (100, 200) with an 80x90 slot gives the centre (140,
        // 245).
        val centerX = draggedItemPosition.value.x + currentDockSlotSize.width / 2f
        val centerY = draggedItemPosition.value.y + currentDockSlotSize.height / 2f

        // Use center-based collision detection for all drop targets
        val targetCell = findCellIndex(cellPositions, cellSize, Offset(centerX, centerY))
        // Both hit tests use the same centre. If both return a value, the when below prefers the
        // grid cell.
        val targetDockSlot = findDockSlotIndex(dockPositions, dockSlotSize, Offset(centerX, centerY))

        // Get dragged app info
        val draggedIndex = draggedItemIndex.value
        // If the dragged index has no recorded slot position, this is null and the call takes the
        // reset-only path.
        val draggedDockPosition = draggedIndex?.let { dockPositions.value[it] }

        // Cancel any active hover animations
        hoveredDockSlot.value = null
        // Hover highlights are cleared before any target is chosen. The validity flags go back to
        // true so no slot or cell is left marked as invalid.
        hoveredGridCell.value = null
        isHoveredCellValid.value = true
        isHoveredDockSlotValid.value = true

        // Animate to final position and then complete the drop
        if (draggedIndex != null && draggedDockPosition != null && !isDropAnimating.value) {
            // Determine the final target position, relative to the dragged item's dock slot
            val finalTargetPosition: Offset
            // Stays null when the target rejects the drop. The animation still plays, but no data
            // changes afterwards.
            var completeLocalAction: (() -> Unit)? = null
            val currentDockFolder = dockFolder

            // Branch order matters: a grid cell wins first, then any dock slot other than the
            // item's own, and otherwise the item returns.
            when {
                targetCell != null -> {
                    // Dropping on grid (normal cell, 1x1 folder cell, or any app cell)
                    val isValidDrop = if (currentDockFolder != null) {
                        // When dragging dock folder, only empty cells are valid
                        gridCells.getOrNull(targetCell) is HomeGridCell.Empty
                    } else {
                        // An app may land on an empty, app or folder cell. Any other cell type, or
                        // an index outside gridCells (getOrNull), is rejected.
                        when (gridCells.getOrNull(targetCell)) {
                            is HomeGridCell.Empty, is HomeGridCell.App, is HomeGridCell.Folder -> true
                            else -> false
                        }
                    }
                    val targetCellPosition = if (isValidDrop) cellPositions.value[targetCell] else null
                    // Example: a target cell at (300, 500) and a dock slot at (100, 1800) give
                    // (200, -1300). A rejected or unpositioned cell gives Offset.Zero.
                    finalTargetPosition = targetCellPosition?.let { it - draggedDockPosition } ?: Offset.Zero
                    // The dock folder case only builds DropFolderToGridAction. An app drag builds
                    // DropDockToGridAction, which also gets gridCells to handle what is already in
                    // the cell.
                    completeLocalAction = when {
                        !isValidDrop -> null
                        currentDockFolder != null -> DropFolderToGridAction(
                            currentDockFolder,
                            targetCell,
                            currentPage,
                            homeFolders,
                            dockFolders,
                            dropScope,
                            context,
                            homeApps,
                            dockApps,
                        )
                        else -> DropDockToGridAction(
                            draggedIndex,
                            targetCell,
                            gridCells,
                            dropScope,
                            dockApps,
                            currentDockPage,
                            allAvailableApps,
                            homeApps,
                            currentPage,
                            context,
                            homeFolders,
                            dockFolders,
                        )
                    }
                }
                // Releasing over the item's own slot is excluded here, so it falls through to the
                // animate-back branch.
                targetDockSlot != null && targetDockSlot != draggedIndex -> {
                    // Dropping on dock slot
                    val sourceApp = dockApps.value.find { it.position == draggedIndex && it.page == currentDockPage.intValue }
                    // Source and target are matched only on the visible dock page, by slot
                    // position.
                    val targetApp = dockApps.value.find { it.position == targetDockSlot && it.page == currentDockPage.intValue }
                    val targetDockFolder = dockFolders.value.find { it.position == targetDockSlot && it.page == currentDockPage.intValue }

                    // When dragging a dock folder, only an empty dock slot accepts it
                    val isDockFolderDrag = currentDockFolder != null
                    // A slot counts as empty only when neither an app nor a folder occupies it on
                    // this page.
                    val targetIsEmpty = targetApp == null && targetDockFolder == null

                    finalTargetPosition = when {
                        // A dragged dock folder is accepted only by an empty slot. Occupied slots
                        // fall through to the app branches below.
                        isDockFolderDrag && currentDockFolder != null && targetIsEmpty -> {
                            // Empty dock slot — valid drop position for the folder
                            completeLocalAction = DropFolderToDockAction(
                                dockFolders,
                                currentDockFolder,
                                targetDockSlot,
                                currentDockPage,
                                dropScope,
                                context,
                                homeApps,
                                dockApps,
                                homeFolders,
                            )
                            dockPositions.value[targetDockSlot]?.let { it - draggedDockPosition } ?: Offset.Zero
                        }
                        // The case order means an app in the target slot takes precedence over a
                        // folder at the same position.
                        sourceApp != null && targetIsEmpty -> {
                            // Move to empty dock slot
                            completeLocalAction = DropAppToDockAction(
                                sourceApp,
                                targetDockSlot,
                                dockApps,
                                draggedIndex,
                                currentDockPage,
                                dropScope,
                                context,
                                homeApps,
                                homeFolders,
                                dockFolders,
                            )
                            // Every accepted dock case animates to the target slot's position. If
                            // that slot's position is unknown, it animates back.
                            dockPositions.value[targetDockSlot]?.let { it - draggedDockPosition } ?: Offset.Zero
                        }
                        // Two apps meeting in one slot produce a new dock folder built from both.
                        sourceApp != null && targetApp != null -> {
                            // Merge with another dock app into a new folder
                            completeLocalAction = DropAppsIntoNewDockFolder(
                                targetDockSlot,
                                targetApp,
                                sourceApp,
                                dockApps,
                                draggedIndex,
                                currentDockPage,
                                dockFolders,
                                dropScope,
                                context,
                                homeApps,
                                homeFolders,
                            )
                            dockPositions.value[targetDockSlot]?.let { it - draggedDockPosition } ?: Offset.Zero
                        }
                        // Reached only when the target slot has no app but holds a folder.
                        sourceApp != null && targetDockFolder != null -> {
                            // Add app to dock folder
                            completeLocalAction = DropAppIntoDockFolder(
                                dockApps,
                                draggedIndex,
                                dockFolders,
                                targetDockFolder,
                                sourceApp,
                                dropScope,
                                context,
                                homeApps,
                                homeFolders,
                            )
                            dockPositions.value[targetDockSlot]?.let { it - draggedDockPosition } ?: Offset.Zero
                        }
                        else -> {
                            // Invalid or empty drop - animate back
                            Offset.Zero
                        }
                    }
                }
                else -> {
                    // No valid target - animate back to original position
                    finalTargetPosition = Offset.Zero
                }
            }

            // Determine drop target type
            val droppingOnDock = targetCell == null || completeLocalAction == null
            // Rejected grid drops also count as dock drops, so the return animation is treated as
            // heading back into the dock.
            dropTargetIsDock.value = droppingOnDock
            // Only app drags whose action goes to a dock slot can mark a receiving slot.
            if (completeLocalAction != null && currentDockFolder == null && targetDockSlot != null) {
                // Mark an occupied target dock slot as receiving the drop
                val hasApp = dockApps.value.any { it.position == targetDockSlot && it.page == currentDockPage.intValue }
                // A folder is only looked for when no app holds the slot. Both checks look only at
                // the visible dock page.
                val hasFolder = !hasApp && dockFolders.value.any { it.position == targetDockSlot && it.page == currentDockPage.intValue }
                // Set only for occupied slots, meaning a merge or an add into a folder. Moves to
                // an empty slot leave folderReceiveDockSlot unchanged.
                if (hasApp || hasFolder) {
                    folderReceiveDockSlot.value = targetDockSlot
                }
            }

            // Store animation start/end positions
            dropStartOffset.value = dragOffset.value
            // The start is the offset at release, so the animation continues from where the finger
            // let go rather than from the slot.
            dropTargetOffset.value = finalTargetPosition

            // Start drop animation
            isDropAnimating.value = true

            // Animate to final position
            dropScope.launch {
                // The launch lets invoke return at once. resetDragStateAfterDrop gets the progress
                // animatable, the pending action and every drag state holder it has to clear.
                resetDragStateAfterDrop(
                    dropAnimProgress, completeLocalAction, folderReceiveDockSlot, draggedItemIndex, dragOffset,
                    draggedFromDock, draggedAppInfo, draggedFolderData, draggedFolderPreviewApps, isDropAnimating, isEditMode,
                )
            }
        } else {
            // Not dragging or already animating - just reset
            draggedItemIndex.value = null
            // On the reset-only path, drag data and edit mode are cleared at once. isDropAnimating
            // and folderReceiveDockSlot are left unchanged here.
            dragOffset.value = Offset.Zero
            draggedFromDock.value = false
            draggedAppInfo.value = null
            draggedFolderData.value = null
            draggedFolderPreviewApps.value = emptyList()
            // Edit mode is switched off here too, so a cancelled or repeated release also leaves
            // editing.
            isEditMode.value = false
        }
    }

}
