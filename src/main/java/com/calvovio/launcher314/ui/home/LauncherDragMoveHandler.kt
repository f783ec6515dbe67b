/*
 * Processes each drag delta for a home grid item and updates hover state. It subtracts any pager
 * scroll from the pointer delta and adds the result to an accumulated offset. It then places the
 * item at its original cell plus that offset. The item's center is hit-tested against dock slots
 * first and only against grid cells when no slot matches. The hovered slot or cell, the validity
 * flags and the folder-creation flag are shared MutableState that other code reads;
 * LauncherDragStart must seed lastDragPagerPos before the first move. Every call ends with
 * edge-scroll detection, whose returned job is kept for the next call.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.ui.components.handleEdgeScrollDetection
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Handles a drag move of a home grid item: updates the dragged position,
 * the hovered dock slot / grid cell and their validity, and edge scrolling.
 */
internal class LauncherDragMoveHandler(
    private val pagerState: PagerState,
    private val screenWidthPx: Float,
    private val index: Int,
    private val edgeScrollZonePx: Float,
    private val dropScope: CoroutineScope,
    private val lastDragPagerPosDelegate: MutableFloatState,
    private val dragOffsetDelegate: MutableState<Offset>,
    private val dragOriginalCellPosDelegate: MutableState<Offset?>,
    private val cellPositionsDelegate: MutableState<Map<Int, Offset>>,
    private val draggedItemPositionDelegate: MutableState<Offset>,
    private val cellSizeDelegate: MutableState<IntSize>,
    private val dockPositionsDelegate: MutableState<Map<Int, Offset>>,
    private val dockSlotSizeDelegate: MutableState<IntSize>,
    private val hoveredDockSlotDelegate: MutableState<Int?>,
    private val hoveredGridCellDelegate: MutableState<Int?>,
    private val dockAppsDelegate: MutableState<List<DockApp>>,
    private val currentDockPageDelegate: MutableIntState,
    private val dockFoldersDelegate: MutableState<List<DockFolder>>,
    private val isHoveredDockSlotValidDelegate: MutableState<Boolean>,
    private val isHoveredCellValidDelegate: MutableState<Boolean>,
    private val showFolderCreationIndicatorDelegate: MutableState<Boolean>,
    private val totalCells: Int,
    private val totalPagesDelegate: MutableIntState,
    private val placedWidgetsDelegate: MutableState<List<PlacedWidget>>,
    private val gridColumnsDelegate: MutableState<Int>,
    private val homeFoldersDelegate: MutableState<List<HomeFolder>>,
    private val hiddenApps: Set<String>,
    private val allAvailableAppsDelegate: MutableState<List<HomeAppInfo>>,
    private val appCustomizationsDelegate: MutableState<AppCustomizations>,
    private val homeAppsDelegate: MutableState<List<HomeScreenApp>>,
    private val draggedFolderDataDelegate: MutableState<HomeFolder?>,
    private val edgeScrollJobDelegate: MutableState<Job?>,
    private val isHoveringLeftEdgeDelegate: MutableState<Boolean>,
    private val isHoveringRightEdgeDelegate: MutableState<Boolean>,
    private val edgeIndicatorSuppressedDelegate: MutableState<Boolean>,
) : (Offset) -> Unit {
    // Fractional pager position seen at the previous move, for example page 1 with offset fraction
    // 0.25 stored as 1.25.
    private var lastDragPagerPos by lastDragPagerPosDelegate
    private var dragOffset by dragOffsetDelegate
    // Only read here; LauncherDragStart captures it when the drag begins.
    private val dragOriginalCellPos by dragOriginalCellPosDelegate
    private val cellPositions by cellPositionsDelegate
    private var draggedItemPosition by draggedItemPositionDelegate
    private val cellSize by cellSizeDelegate
    private val dockPositions by dockPositionsDelegate
    private val dockSlotSize by dockSlotSizeDelegate
    // Rewritten on every move and left null when the center is over no dock slot.
    private var hoveredDockSlot by hoveredDockSlotDelegate
    // Null whenever a dock slot matched, because grid cells are not searched in that case.
    private var hoveredGridCell by hoveredGridCellDelegate
    private val dockApps by dockAppsDelegate
    private val currentDockPage by currentDockPageDelegate
    private val dockFolders by dockFoldersDelegate
    private var isHoveredDockSlotValid by isHoveredDockSlotValidDelegate
    private var isHoveredCellValid by isHoveredCellValidDelegate
    private var showFolderCreationIndicator by showFolderCreationIndicatorDelegate
    private val totalPages by totalPagesDelegate
    private val placedWidgets by placedWidgetsDelegate
    private val gridColumns by gridColumnsDelegate
    private val homeFolders by homeFoldersDelegate
    private val allAvailableApps by allAvailableAppsDelegate
    private val appCustomizations by appCustomizationsDelegate
    private val homeApps by homeAppsDelegate
    private val draggedFolderData by draggedFolderDataDelegate
    // Passed to edge-scroll detection as the existing job and replaced by whatever job that call
    // returns.
    private var edgeScrollJob by edgeScrollJobDelegate

    override fun invoke(dragAmount: Offset) {
        val currentPagerPos = pagerState.currentPage + pagerState.currentPageOffsetFraction
        // Subtract the pager scroll since the last move so the item follows the finger
        val pagerScrollDeltaPx = (currentPagerPos - lastDragPagerPos) * screenWidthPx
        // Updated on every call so each delta counts only the scroll since the last move, not the
        // total since the drag began.
        lastDragPagerPos = currentPagerPos
        // Example: lastDragPagerPos 1.0, now 1.25, and screenWidthPx 1080 give 270 px of page
        // scroll. A 10 px finger move then adds -260 px to dragOffset.
        val pointerDeltaX = dragAmount.x - pagerScrollDeltaPx

        // Only x is corrected for pager movement; the vertical drag component is applied
        // unchanged.
        dragOffset += Offset(pointerDeltaX, dragAmount.y)
        // Position at the original cell plus the accumulated drag offset
        val orig = dragOriginalCellPos ?: cellPositions[index] ?: Offset.Zero
        // When no position was captured at drag start, orig falls back to the live position of
        // cell index, then to Offset.Zero.
        draggedItemPosition = orig + dragOffset

        // The grid cellSize is used even for the dock hit test; a 200x240 cell shifts the corner
        // by (100, 120).
        val dragCenter = draggedItemPosition + Offset(
            cellSize.width / 2f,
            cellSize.height / 2f
        )
        // Dock slots take precedence, so a point over both a slot and a cell counts only as the
        // slot.
        val foundSlot = findDockSlotIndex(dockPositionsDelegate, dockSlotSizeDelegate, dragCenter)
        hoveredDockSlot = foundSlot
        val foundCell = if (foundSlot == null)
            findCellIndex(cellPositionsDelegate, cellSizeDelegate, dragCenter)
        else null
        hoveredGridCell = foundCell

        // Validate hovered dock slot — prevent dropping on occupied/folder slots
        if (foundSlot != null) {
            // Both checks match only currentDockPage, so items at the same position on other dock
            // pages do not block the slot.
            val hasDockApp = dockApps.any { it.position == foundSlot && it.page == currentDockPage }
            val hasDockFolder = dockFolders.any { it.position == foundSlot && it.page == currentDockPage }
            isHoveredDockSlotValid = !hasDockApp && !hasDockFolder
            // The grid flags are reset so that values left over from an earlier move over the grid
            // do not persist while over the dock.
            isHoveredCellValid = true
            showFolderCreationIndicator = false
        } else if (foundCell != null) {
            // The cell list is rebuilt on every move for pagerState.targetPage, the page the pager
            // is settling on, so mid-scroll hovers test the destination page.
            val cells = buildGridCellsForPage(
                totalCells, totalPagesDelegate, placedWidgetsDelegate,
                gridColumnsDelegate, homeFoldersDelegate, hiddenApps, allAvailableAppsDelegate,
                appCustomizationsDelegate, homeAppsDelegate,
                pagerState.targetPage
            )
            // An out-of-range foundCell gives null, which matches no cell type. That cell is then
            // invalid unless it equals index.
            val targetCell = cells.getOrNull(foundCell)
            // A non-null draggedFolderData marks a folder drag. For example, a folder over an App
            // cell is invalid, while an app over a Folder cell is valid. Any other cell kind is
            // valid only if it is the item's own cell.
            val isDraggingFolder = draggedFolderData != null

            // Original cell is always valid; otherwise block folders/widgets,
            // but allow app-on-app for folder creation indicator
            isHoveredCellValid = foundCell == index
                    || targetCell is HomeGridCell.Empty
                    || (!isDraggingFolder && (
                        targetCell is HomeGridCell.App
                        || targetCell is HomeGridCell.Folder
                ))

            // Show folder creation indicator when hovering over another app
            showFolderCreationIndicator = !isDraggingFolder
                    && targetCell is HomeGridCell.App
                    && foundCell != index

            // Not over the dock, so dock validity returns to its neutral true.
            isHoveredDockSlotValid = true
        } else {
            // Over neither the dock nor a cell, all flags return to neutral, so no invalid or
            // folder-creation feedback remains.
            isHoveredCellValid = true
            isHoveredDockSlotValid = true
            showFolderCreationIndicator = false
        }

        // Edge scroll detection — continuously pass the drag center position.
        edgeScrollJob = handleEdgeScrollDetection(
            finger = dragCenter.x,
            edgeZone = edgeScrollZonePx,
            screenWidth = screenWidthPx,
            currentPage = pagerState.currentPage,
            totalPages = totalPages,
            isAnimatingScroll = pagerState.isScrollInProgress,
            existingJob = edgeScrollJob,
            scope = dropScope,
            pagerState = pagerState,
            onLeftEdge = EdgeHoverLeftSetter(isHoveringLeftEdgeDelegate),
            onRightEdge = EdgeHoverRightSetter(isHoveringRightEdgeDelegate),
            onEdgeIndicatorSuppressed = EdgeIndicatorSuppressedSetter(edgeIndicatorSuppressedDelegate)
        )
    }
}
