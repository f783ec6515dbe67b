/*
 * Runs an endless pointer loop that acts only while one of two continuation flags is set, feeding
 * each pointer move into shared Compose state and handing the finger lift to a drop routine. A
 * continued widget drag is checked first; the icon branch runs only when that check fails. Both
 * branches add each event's movement to a stored offset, derive a position from an origin plus
 * that offset, update hover and validity flags, and renew the edge-scroll job so paging can
 * continue. On release, performWidgetDrop or performDrop takes over with the same state objects.
 * Every state holder belongs to the caller, so the loop always works from whatever values the rest
 * of the screen last wrote.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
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
import com.calvovio.launcher314.ui.widgets.WidgetDragState
import com.calvovio.launcher314.ui.widgets.calculateWidgetDropTargetFromCenter
import com.calvovio.launcher314.ui.widgets.canPlaceWidgetAt
import com.calvovio.launcher314.ui.widgets.getWidgetTargetCells
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Pointer-event loop that keeps tracking a widget drag, or an app/folder drag (from an open
 * folder or from the home grid), after the pager switched pages, and performs the drop
 * once the finger is lifted.
 */
internal suspend fun AwaitPointerEventScope.launcherScreenPointerLoop(
    edgeScrollZonePx: Float,
    screenWidthPx: Float,
    pagerState: PagerState,
    dropScope: CoroutineScope,
    widgetDragContinuedAfterPageSwitch: MutableState<Boolean>,
    widgetDragState: MutableState<WidgetDragState>,
    totalPages: MutableIntState,
    widgetEdgeScrollJob: MutableState<Job?>,
    isHoveringLeftEdge: MutableState<Boolean>,
    isHoveringRightEdge: MutableState<Boolean>,
    edgeIndicatorSuppressed: MutableState<Boolean>,
    cellPositions: MutableState<Map<Int, Offset>>,
    cellSize: MutableState<IntSize>,
    gridColumns: MutableState<Int>,
    gridRows: MutableState<Int>,
    hoveredWidgetCells: MutableState<Set<Int>>,
    placedWidgets: MutableState<List<PlacedWidget>>,
    isWidgetOverWidget: MutableState<Boolean>,
    totalCells: Int,
    homeFolders: MutableState<List<HomeFolder>>,
    hiddenApps: Set<String>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    homeApps: MutableState<List<HomeScreenApp>>,
    isWidgetDropTargetValid: MutableState<Boolean>,
    widgetDragBitmap: MutableState<ImageBitmap?>,
    widgetDragSourcePage: MutableIntState,
    widgetDropAnim: Animatable<Float, AnimationVector1D>,
    widgetDropStartOffset: MutableState<Offset>,
    widgetDropTargetOffset: MutableState<Offset>,
    widgetDropWidgetId: MutableIntState,
    isWidgetDropAnimating: MutableState<Boolean>,
    widgetOriginalCells: MutableState<Set<Int>>,
    widgetDragScreenPos: MutableState<Offset>,
    context: Context,
    dragFromFolderApp: MutableState<HomeAppInfo?>,
    dragContinuedAfterPageSwitch: MutableState<Boolean>,
    escapedToHomeGrid: MutableState<Boolean>,
    draggedItemIndex: MutableState<Int?>,
    draggedFromDock: MutableState<Boolean>,
    dragOffset: MutableState<Offset>,
    dragOriginalCellPos: MutableState<Offset?>,
    draggedItemPosition: MutableState<Offset>,
    dockPositions: MutableState<Map<Int, Offset>>,
    dockSlotSize: MutableState<IntSize>,
    hoveredDockSlot: MutableState<Int?>,
    hoveredGridCell: MutableState<Int?>,
    dockApps: MutableState<List<DockApp>>,
    currentDockPage: MutableIntState,
    isHoveredDockSlotValid: MutableState<Boolean>,
    isHoveredCellValid: MutableState<Boolean>,
    showFolderCreationIndicator: MutableState<Boolean>,
    draggedFolderData: MutableState<HomeFolder?>,
    edgeScrollJob: MutableState<Job?>,
    gridAreaOffset: MutableState<Offset>,
    dockFolders: MutableState<List<DockFolder>>,
    isDropAnimating: MutableState<Boolean>,
    dropTargetIsDock: MutableState<Boolean>,
    dropCreatesFolder: MutableState<Boolean>,
    folderReceiveDockSlot: MutableState<Int?>,
    dropStartOffset: MutableState<Offset>,
    dropTargetOffset: MutableState<Offset>,
    isEditMode: MutableState<Boolean>,
    dropAnimProgress: Animatable<Float, AnimationVector1D>,
    dragFromFolderId: MutableState<String?>,
    dragFromFolderPage: MutableState<Int?>,
    draggedAppInfo: MutableState<HomeAppInfo?>,
    draggedFolderPreviewApps: MutableState<List<HomeAppInfo>>,
    folderReceiveAnimIndex: MutableState<Int?>,
    dragSourcePage: MutableIntState,
    folderCreationHoverJob: MutableState<Job?>,
    currentPage: State<Int>,
    gridCells: List<HomeGridCell>,
) {
    // The loop has no exit of its own. It ends only when the enclosing pointer-input coroutine is
    // cancelled while suspended in awaitPointerEvent.
    while (true) {
        // Every event is awaited here, even when neither branch applies. In that case the event is
        // read but not consumed, and no state changes.
        val event = awaitPointerEvent()

        // Handle widget drag during page transition
        if (widgetDragContinuedAfterPageSwitch.value && widgetDragState.value.draggedWidget != null) {
            // Only the first change is used, so any extra fingers in a multi-touch event are
            // ignored for both tracking and dropping.
            val change = event.changes.firstOrNull()
            // An event that carries no changes is skipped without touching any drag state.
            if (change != null) {
                // A change that is no longer pressed means the tracked pointer went up, which
                // routes to the widget drop in the else branch.
                if (change.pressed) {
                    // Continue tracking widget drag
                    val dx = change.position.x - change.previousPosition.x
                    // The delta is measured from this change's own previous position, so
                    // dragOffset is a running sum of small steps rather than a distance from
                    // touch-down. For example, moves of (5, 2) then (3, -1) leave the offset (8,
                    // 1) larger.
                    val dy = change.position.y - change.previousPosition.y
                    // Consuming marks this move as handled, so gesture handlers that respect
                    // consumption do not also act on it during the page transition.
                    change.consume()
                    // Assigning a fresh copy is what notifies readers of the MutableState. The new
                    // centre computed next then feeds handleEdgeScrollDetection, and the job it
                    // returns replaces the stored one on every move.
                    widgetDragState.value = widgetDragState.value.copy(
                        dragOffset = widgetDragState.value.dragOffset + Offset(dx, dy)
                    )
                    // The widget's centre is its centre at pick-up plus the total offset. For
                    // example, (100, 400) plus offset (250, -30) gives (350, 370).
                    val pointerPos = widgetDragState.value.originalCenterPx + widgetDragState.value.dragOffset
                    // Try to continue page switching if hovering at edge
                    widgetEdgeScrollJob.value = handleEdgeScrollDetection(
                        finger = pointerPos.x,
                        edgeZone = edgeScrollZonePx,
                        screenWidth = screenWidthPx,
                        currentPage = pagerState.currentPage,
                        totalPages = totalPages.intValue,
                        isAnimatingScroll = pagerState.isScrollInProgress,
                        existingJob = widgetEdgeScrollJob.value,
                        scope = dropScope,
                        pagerState = pagerState,
                        onLeftEdge = { hovering -> isHoveringLeftEdge.value = hovering },
                        onRightEdge = { hovering -> isHoveringRightEdge.value = hovering },
                        onEdgeIndicatorSuppressed = { suppressed -> edgeIndicatorSuppressed.value = suppressed }
                    )
                    // Calculate drop target for widget at new page
                    val widget = widgetDragState.value.draggedWidget!!
                    // The target anchor is derived from the widget's centre and its column and row
                    // span. A null result means the centre has no usable grid position and is
                    // handled by the else branch below.
                    val targetGrid = calculateWidgetDropTargetFromCenter(
                        centerPosition = pointerPos,
                        cellPositions = cellPositions.value,
                        cellSize = cellSize.value,
                        gridColumns = gridColumns.value,
                        gridRows = gridRows.value,
                        colSpan = widget.spanColumns,
                        rowSpan = widget.spanRows
                    )
                    // A value of -1 stands in for a missing target, so a single check below covers
                    // both a null pair and a negative column.
                    val targetCol = targetGrid?.first ?: -1
                    // The row gets the same -1 treatment as the column, for the same reason.
                    val targetRow = targetGrid?.second ?: -1
                    // Both coordinates must be non-negative to evaluate a drop spot. Anything else
                    // clears the highlight in the else branch.
                    if (targetCol >= 0 && targetRow >= 0) {
                        // This converts the anchor and span into the flat cell indices the widget
                        // would cover on the target grid.
                        val targetCells = getWidgetTargetCells(
                            widget = widget,
                            targetCol = targetCol,
                            targetRow = targetRow,
                            gridColumns = gridColumns.value,
                            gridRows = gridRows.value
                        )
                        // The hovered cells are published even when the spot turns out to be
                        // invalid. Validity is reported separately through
                        // isWidgetDropTargetValid.
                        hoveredWidgetCells.value = targetCells
                        // Check if over a non-original widget
                        val draggedStackId = widget.stackId
                        // The overlap test looks only at widgets on the page the pager is heading
                        // to. It skips the dragged widget itself and any widget sharing its
                        // non-null stackId. targetPage.mod(max(1, totalPages)) wraps the index
                        // into range and never divides by zero; with 5 pages, target 7 becomes 2
                        // and -1 becomes 4.
                        val overWidget = placedWidgets.value
                            .filter { pw ->
                                pw.appWidgetId != widget.appWidgetId &&
                                pw.page == pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) &&
                                !(draggedStackId != null && pw.stackId == draggedStackId)
                            }
                            .any { pw ->
                                val widgetCells = (pw.startRow until pw.startRow + pw.rowSpan).flatMap { row ->
                                    (pw.startColumn until pw.startColumn + pw.columnSpan).map { col ->
                                        row * gridColumns.value + col
                                    }
                                }.toSet()
                                // Each candidate's area is flattened as row * gridColumns + col.
                                // For example, a widget at row 1, column 2, spanning 2 columns on
                                // a 4-column grid, covers {6, 7}. A single shared index with
                                // targetCells counts as overlap.
                                targetCells.any { cell -> widgetCells.contains(cell) }
                            }
                        // The target counts as the widget's original spot only when its anchor
                        // column, anchor row and wrapped page all match where the widget currently
                        // sits.
                        val isOriginal = targetCol == widget.startColumn && targetRow == widget.startRow &&
                            pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) == widget.page
                        // Overlapping another widget is flagged only away from the original spot,
                        // so hovering back over the widget's own place is never reported as
                        // widget-on-widget.
                        isWidgetOverWidget.value = overWidget && !isOriginal
                        // Landing on another widget is treated as a valid target, and the
                        // free-space check is skipped. isWidgetOverWidget is passed to
                        // performWidgetDrop, which receives this case.
                        isWidgetDropTargetValid.value = if (overWidget && !isOriginal) {
                            // The overlap case returns true here without calling canPlaceWidgetAt.
                            true
                        } else {
                            // Otherwise placement is checked against the target page's grid, which
                            // buildGridCellsForPage rebuilds from current state on every move. A
                            // stale snapshot therefore never decides validity.
                            canPlaceWidgetAt(
                                widget = widget,
                                targetCol = targetCol,
                                targetRow = targetRow,
                                gridColumns = gridColumns.value,
                                gridRows = gridRows.value,
                                gridCells = buildGridCellsForPage(
                                    totalCells = totalCells,
                                    totalPages = totalPages,
                                    placedWidgets = placedWidgets,
                                    gridColumns = gridColumns,
                                    homeFolders = homeFolders,
                                    hiddenApps = hiddenApps,
                                    allAvailableApps = allAvailableApps,
                                    appCustomizations = appCustomizations,
                                    homeApps = homeApps,
                                    page = pagerState.targetPage
                                )
                            )
                        }
                    } else {
                        // With no grid target, no cells are highlighted.
                        hoveredWidgetCells.value = emptySet()
                        // An off-grid position is still reported as valid, so the drop routine
                        // alone decides what an off-grid lift does.
                        isWidgetDropTargetValid.value = true
                        // Without a target cell there can be no overlap, so the widget-over-widget
                        // flag is cleared.
                        isWidgetOverWidget.value = false
                    }
                } else {
                    // Finger lifted - handle widget drop
                    performWidgetDrop(
                        pagerState = pagerState,
                        dropScope = dropScope,
                        widgetDragContinuedAfterPageSwitch = widgetDragContinuedAfterPageSwitch,
                        isHoveringLeftEdge = isHoveringLeftEdge,
                        isHoveringRightEdge = isHoveringRightEdge,
                        edgeIndicatorSuppressed = edgeIndicatorSuppressed,
                        widgetEdgeScrollJob = widgetEdgeScrollJob,
                        widgetDragState = widgetDragState,
                        widgetDragBitmap = widgetDragBitmap,
                        isWidgetOverWidget = isWidgetOverWidget,
                        totalPages = totalPages,
                        cellPositions = cellPositions,
                        cellSize = cellSize,
                        gridColumns = gridColumns,
                        gridRows = gridRows,
                        placedWidgets = placedWidgets,
                        totalCells = totalCells,
                        homeFolders = homeFolders,
                        hiddenApps = hiddenApps,
                        allAvailableApps = allAvailableApps,
                        appCustomizations = appCustomizations,
                        homeApps = homeApps,
                        hoveredWidgetCells = hoveredWidgetCells,
                        isWidgetDropTargetValid = isWidgetDropTargetValid,
                        widgetDragSourcePage = widgetDragSourcePage,
                        widgetDropAnim = widgetDropAnim,
                        widgetDropStartOffset = widgetDropStartOffset,
                        widgetDropTargetOffset = widgetDropTargetOffset,
                        widgetDropWidgetId = widgetDropWidgetId,
                        isWidgetDropAnimating = isWidgetDropAnimating,
                        widgetOriginalCells = widgetOriginalCells,
                        widgetDragScreenPos = widgetDragScreenPos,
                        context = context
                    )
                }
            }
        }

        // Handle drag from open folder, or a grid drag that continued after a page switch
        else if (dragContinuedAfterPageSwitch.value && !escapedToHomeGrid.value &&
            (dragFromFolderApp.value != null || (draggedItemIndex.value != null && !draggedFromDock.value))
        ) {
            // This branch runs only if the drag has not escaped to the home grid, and only for an
            // app dragged out of a folder or a grid item that did not come from the dock. Only the
            // first change is tracked.
            val change = event.changes.firstOrNull()
            // A change-less event leaves all drag state untouched.
            if (change != null) {
                // A pressed pointer keeps tracking; a released one goes to performDrop.
                if (change.pressed) {
                    // Continue tracking the drag
                    val dx = change.position.x - change.previousPosition.x
                    // Movement is taken per event from the previous position, as in the widget
                    // branch.
                    val dy = change.position.y - change.previousPosition.y
                    // The move is consumed so handlers that respect consumption ignore it.
                    change.consume()
                    // dragOffset accumulates the total movement since the drag's origin.
                    dragOffset.value += Offset(dx, dy)
                    // The drawn position is the origin cell's top-left plus the offset. If no
                    // origin is stored, Offset.Zero is used, so the position equals the offset
                    // alone. For example, an origin of (40, 200) plus an offset of (120, -60)
                    // gives (160, 140).
                    draggedItemPosition.value = (dragOriginalCellPos.value ?: Offset.Zero) + dragOffset.value
                    // Hit tests use the icon's centre, which is its top-left plus half the grid
                    // cell size, even over the dock. A 100x120 cell turns (160, 140) into (210,
                    // 200). This centre's x value also drives edge scrolling below, and the
                    // returned job is stored back on every move.
                    val iconWorldCenter = draggedItemPosition.value + Offset(
                        cellSize.value.width / 2f,
                        cellSize.value.height / 2f
                    )
                    // Check for dock hover first
                    val overDockSlot = findDockSlotIndex(
                        dockPositions = dockPositions,
                        dockSlotSize = dockSlotSize,
                        point = iconWorldCenter
                    )
                    // The dock is tested first. A point over a dock slot never also gets a grid
                    // cell, so the two hover values are mutually exclusive.
                    hoveredDockSlot.value = overDockSlot
                    // The grid cell is looked up only when no dock slot was hit; otherwise it is
                    // set to null.
                    hoveredGridCell.value = if (overDockSlot == null) {
                        findCellIndex(
                            cellPositions = cellPositions,
                            cellSize = cellSize,
                            point = iconWorldCenter
                        )
                    } else null
                    // Check if dock slot is valid (empty)
                    if (overDockSlot != null) {
                        // A slot counts as taken when any dock app has that position on the dock
                        // page currently shown.
                        val occupied = dockApps.value.any { it.position == overDockSlot && it.page == currentDockPage.intValue }
                        // A dock slot is valid only when it is empty.
                        isHoveredDockSlotValid.value = !occupied
                        // The grid flag is reset to true so a stale invalid-cell state from
                        // earlier grid hovering does not linger while over the dock.
                        isHoveredCellValid.value = true
                        // No folder-creation hint is shown over the dock.
                        showFolderCreationIndicator.value = false
                    } else if (hoveredGridCell.value != null) {
                        // Check if hovering over occupied grid cell for folder creation
                        val cells = buildGridCellsForPage(
                            totalCells = totalCells,
                            totalPages = totalPages,
                            placedWidgets = placedWidgets,
                            gridColumns = gridColumns,
                            homeFolders = homeFolders,
                            hiddenApps = hiddenApps,
                            allAvailableApps = allAvailableApps,
                            appCustomizations = appCustomizations,
                            homeApps = homeApps,
                            page = pagerState.targetPage
                        )
                        // The branch is entered only with a non-null hoveredGridCell. getOrNull
                        // returns null for an index past the rebuilt list's end, and a null cell
                        // fails every check below, making the hover invalid.
                        val hoveredCell = cells.getOrNull(hoveredGridCell.value!!)
                        // A folder drag is detected by draggedFolderData being non-null. It may
                        // then land only on Empty cells, while an app may land on Empty, App or
                        // Folder cells.
                        val isDraggingFolder = draggedFolderData.value != null
                        // Don't allow dropping folders into folders
                        isHoveredCellValid.value = hoveredCell is HomeGridCell.Empty ||
                            (!isDraggingFolder && (hoveredCell is HomeGridCell.App ||
                            hoveredCell is HomeGridCell.Folder))
                        // The dock flag is reset while over the grid. The folder hint requires a
                        // non-folder drag over an App cell other than the dragged item's own. The
                        // same index on a different wrapped page still counts, so cell 5 on page 2
                        // qualifies when the drag started from cell 5 on page 0.
                        isHoveredDockSlotValid.value = true
                        // Show folder creation indicator when hovering over an app (but not folders)
                        showFolderCreationIndicator.value = !isDraggingFolder &&
                            hoveredCell is HomeGridCell.App &&
                            (hoveredGridCell.value != draggedItemIndex.value ||
                                pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) !=
                                dragSourcePage.intValue.mod(totalPages.intValue.coerceAtLeast(1)))
                    } else {
                        // Over neither dock nor grid, the grid flag is reported as valid.
                        isHoveredCellValid.value = true
                        // The dock flag is likewise reported as valid when neither area is hit.
                        isHoveredDockSlotValid.value = true
                        // The folder hint is cleared. Edge scrolling is still evaluated after
                        // this, so a drag near the screen edge can keep paging even outside both
                        // areas.
                        showFolderCreationIndicator.value = false
                    }
                    // Try to continue page switching if hovering at edge
                    edgeScrollJob.value = handleEdgeScrollDetection(
                        finger = iconWorldCenter.x,
                        edgeZone = edgeScrollZonePx,
                        screenWidth = screenWidthPx,
                        currentPage = pagerState.currentPage,
                        totalPages = totalPages.intValue,
                        isAnimatingScroll = pagerState.isScrollInProgress,
                        existingJob = edgeScrollJob.value,
                        scope = dropScope,
                        pagerState = pagerState,
                        onLeftEdge = { hovering -> isHoveringLeftEdge.value = hovering },
                        onRightEdge = { hovering -> isHoveringRightEdge.value = hovering },
                        onEdgeIndicatorSuppressed = { suppressed -> edgeIndicatorSuppressed.value = suppressed }
                    )
                } else {
                    // Finger lifted - handle drop
                    performDrop(
                        pagerState = pagerState,
                        dropScope = dropScope,
                        dragContinuedAfterPageSwitch = dragContinuedAfterPageSwitch,
                        isHoveringLeftEdge = isHoveringLeftEdge,
                        isHoveringRightEdge = isHoveringRightEdge,
                        edgeIndicatorSuppressed = edgeIndicatorSuppressed,
                        totalPages = totalPages,
                        edgeScrollJob = edgeScrollJob,
                        dragFromFolderApp = dragFromFolderApp,
                        draggedItemPosition = draggedItemPosition,
                        cellSize = cellSize,
                        cellPositions = cellPositions,
                        gridAreaOffset = gridAreaOffset,
                        gridColumns = gridColumns,
                        gridRows = gridRows,
                        totalCells = totalCells,
                        placedWidgets = placedWidgets,
                        homeFolders = homeFolders,
                        hiddenApps = hiddenApps,
                        allAvailableApps = allAvailableApps,
                        appCustomizations = appCustomizations,
                        homeApps = homeApps,
                        dockPositions = dockPositions,
                        dockSlotSize = dockSlotSize,
                        dockApps = dockApps,
                        currentDockPage = currentDockPage,
                        dockFolders = dockFolders,
                        dragOriginalCellPos = dragOriginalCellPos,
                        context = context,
                        isDropAnimating = isDropAnimating,
                        dropTargetIsDock = dropTargetIsDock,
                        dropCreatesFolder = dropCreatesFolder,
                        folderReceiveDockSlot = folderReceiveDockSlot,
                        dragOffset = dragOffset,
                        dropStartOffset = dropStartOffset,
                        dropTargetOffset = dropTargetOffset,
                        isEditMode = isEditMode,
                        hoveredGridCell = hoveredGridCell,
                        hoveredDockSlot = hoveredDockSlot,
                        showFolderCreationIndicator = showFolderCreationIndicator,
                        dropAnimProgress = dropAnimProgress,
                        dragFromFolderId = dragFromFolderId,
                        dragFromFolderPage = dragFromFolderPage,
                        draggedAppInfo = draggedAppInfo,
                        draggedFolderData = draggedFolderData,
                        draggedFolderPreviewApps = draggedFolderPreviewApps,
                        folderReceiveAnimIndex = folderReceiveAnimIndex,
                        isHoveredCellValid = isHoveredCellValid,
                        dragSourcePage = dragSourcePage,
                        draggedItemIndex = draggedItemIndex,
                        isHoveredDockSlotValid = isHoveredDockSlotValid,
                        folderCreationHoverJob = folderCreationHoverJob,
                        currentPage = currentPage,
                        gridCells = gridCells
                    )
                }
            }
        }
    }
}
