/*
 * Runs one press, long-press and drag interaction on a placed home-screen widget inside a
 * pointer-input scope, and writes its progress into shared Compose state holders owned by the
 * caller. A press inside the widget's bounds that outlasts the long-press timeout opens the widget
 * menu. Moving past the touch slop then hides the menu, records the widget's original cells,
 * snapshots a bitmap preview and starts a WidgetDragState. Each later move adds to the drag
 * offset, drives pager edge scrolling and recomputes hovered cells, overlap and drop validity for
 * the pager's target page. On release, or when an exception is caught, the drag is dropped or
 * reset only if the pager is idle on the source page; otherwise widgetDragContinuedAfterPageSwitch
 * is set so the drag outlives this gesture.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.IntSize
import androidx.core.view.drawToBitmap
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.helpers.HapticFeedbackController
import com.calvovio.launcher314.ui.components.handleEdgeScrollDetection
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetDragState
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.WidgetResizeState
import com.calvovio.launcher314.ui.widgets.calculateWidgetDropTargetFromCenter
import com.calvovio.launcher314.ui.widgets.canPlaceWidgetAt
import com.calvovio.launcher314.ui.widgets.getWidgetTargetCells
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.math.sqrt

internal suspend fun AwaitPointerEventScope.widgetDragGesture(
    hapticFeedback: HapticFeedbackController,
    touchSlop: Float,
    widget: PlacedWidget,
    widgetWidth: Int,
    widgetHeight: Int,
    edgeScrollZonePx: Float,
    screenWidthPx: Float,
    pagerState: PagerState,
    dropScope: CoroutineScope,
    widgetResizeState: MutableState<WidgetResizeState>,
    localDragStarted: MutableState<Boolean>,
    widgetBaseScreenPos: MutableState<Offset>,
    showWidgetMenu: MutableState<Boolean>,
    gridColumns: MutableState<Int>,
    widgetOriginalCells: MutableState<Set<Int>>,
    placedWidgets: MutableState<List<PlacedWidget>>,
    widgetDragBitmap: MutableState<ImageBitmap?>,
    widgetDragScreenPos: MutableState<Offset>,
    widgetDragSizePx: MutableState<Pair<Int, Int>>,
    currentPage: State<Int>,
    widgetDragSourcePage: MutableIntState,
    widgetDragState: MutableState<WidgetDragState>,
    totalPages: MutableIntState,
    widgetEdgeScrollJob: MutableState<Job?>,
    isHoveringLeftEdge: MutableState<Boolean>,
    isHoveringRightEdge: MutableState<Boolean>,
    edgeIndicatorSuppressed: MutableState<Boolean>,
    cellPositions: MutableState<Map<Int, Offset>>,
    cellSize: MutableState<IntSize>,
    gridRows: MutableState<Int>,
    hoveredWidgetCells: MutableState<Set<Int>>,
    isWidgetOverWidget: MutableState<Boolean>,
    totalCells: Int,
    homeFolders: MutableState<List<HomeFolder>>,
    hiddenApps: Set<String>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    homeApps: MutableState<List<HomeScreenApp>>,
    isWidgetDropTargetValid: MutableState<Boolean>,
    widgetDragContinuedAfterPageSwitch: MutableState<Boolean>,
    widgetDropAnim: Animatable<Float, AnimationVector1D>,
    widgetDropStartOffset: MutableState<Offset>,
    widgetDropTargetOffset: MutableState<Offset>,
    widgetDropWidgetId: MutableIntState,
    isWidgetDropAnimating: MutableState<Boolean>,
    context: Context
) {
    // Downs that are already consumed are accepted as well, so the next check against this node's
    // size is what limits the gesture to presses that land on this widget.
    val down = awaitFirstDown(requireUnconsumed = false)
    val downPos = down.position
    // Positions are local to the pointer-input node and size is its size in pixels, so inside
    // means 0..width and 0..height, with both edges included.
    val insideThis = downPos.x >= 0f && downPos.x <= size.width &&
        downPos.y >= 0f && downPos.y <= size.height
    if (!insideThis) return

    // While a resize is in progress the gesture returns at once and leaves every drag state holder
    // untouched.
    if (widgetResizeState.value.isResizing) return
    localDragStarted.value = false
    // Captured once in screen coordinates from widgetBaseScreenPos plus half the node size; every
    // later dragged position is this point plus the accumulated dragOffset. For example, base
    // (100, 200) and size 300x150 give a center of (250, 275).
    val widgetCenter = Offset(
        widgetBaseScreenPos.value.x + size.width / 2f,
        widgetBaseScreenPos.value.y + size.height / 2f
    )

    // A null result means the pointer lifted or the gesture was cancelled before the long-press
    // timeout, so the gesture ends without opening the menu.
    awaitLongPressOrCancellation(down.id) ?: return
    // The menu opens on the long press alone and is hidden again only when the finger later moves
    // beyond touchSlop, so a long press without movement leaves it showing.
    showWidgetMenu.value = true
    hapticFeedback.performLongPress()
    try {
        while (true) {
            val event = awaitPointerEvent()
            // Only the first pointer change is followed; an event without changes leaves the loop
            // without any drop.
            val change = event.changes.firstOrNull() ?: break
            if (!change.pressed) {
                // The drop runs only if this gesture started the drag and the shared drag state
                // still names this widget by appWidgetId; otherwise the release just clears
                // localDragStarted below.
                if (localDragStarted.value && widgetDragState.value.draggedWidget?.appWidgetId == widget.appWidgetId) {
                    // Drop only once the pager has settled on the page the drag started from;
                    // otherwise the drag is carried over to the new page.
                    val pageScrolling = pagerState.isScrollInProgress || (widgetEdgeScrollJob.value?.isActive == true)
                    // mod with a divisor coerced to at least 1 maps targetPage into 0 until
                    // totalPages and avoids a division by zero. For example, targetPage 5 with 3
                    // pages gives 2, and with 0 pages every page maps to 0.
                    val widgetPageChanged = pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) != widgetDragSourcePage.intValue
                    if (!pageScrolling && !widgetPageChanged) {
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
                    } else {
                        // Drag state, preview bitmap and hover cells are left as they are, so the
                        // drag stays alive on the new page.
                        widgetDragContinuedAfterPageSwitch.value = true
                    }
                }
                // Cleared on every release, whichever branch ran, so the next gesture starts
                // without a drag.
                localDragStarted.value = false
                break
            }
            // Distance is measured from the original down position rather than from the previous
            // event, so small moves add up. For example, dx 3 and dy 4 give 5, which starts the
            // drag only when touchSlop is below 5.
            val dx = change.position.x - downPos.x
            val dy = change.position.y - downPos.y
            val dist = sqrt(dx * dx + dy * dy)
            // Runs only on the first move past the slop; later moves skip this setup because
            // localDragStarted is already true.
            if (dist > touchSlop && !localDragStarted.value) {
                localDragStarted.value = true
                showWidgetMenu.value = false
                // Original cells are row-major indices row * cols + col. A widget at row 1, column
                // 2 spanning 2x2 on a 4-column grid gives 6, 7, 10 and 11.
                val cols = gridColumns.value
                val originalCells = mutableSetOf<Int>()
                for (r in 0 until widget.spanRows) {
                    for (c in 0 until widget.spanColumns) {
                        val row = widget.gridRow + r
                        val col = widget.gridColumn + c
                        originalCells.add(row * cols + col)
                    }
                }
                widgetOriginalCells.value = originalCells
                // For a stacked widget, the loop takes the first stack member whose host view has
                // a nonzero width and height. Any exception while snapshotting is swallowed, and
                // the drag then proceeds without a preview bitmap.
                try {
                    // Snapshot the first visible view of the stack as the drag preview
                    val stackId = widget.stackId
                    val stackWidgets = if (stackId != null) {
                        WidgetManager.getStackWidgets(placedWidgets.value, stackId)
                    } else listOf(widget)
                    for (sw in stackWidgets) {
                        val hostView = WidgetManager.getWidgetView(sw.appWidgetId)
                        if (hostView != null && hostView.width > 0 && hostView.height > 0) {
                            widgetDragBitmap.value = hostView.drawToBitmap().asImageBitmap()
                            widgetDragScreenPos.value = widgetBaseScreenPos.value
                            widgetDragSizePx.value = widgetWidth to widgetHeight
                            break
                        }
                    }
                } catch (_: Exception) {}
                // Recorded from currentPage at drag start; the release and catch paths compare the
                // pager's target page with it.
                widgetDragSourcePage.value = currentPage.value
                // dragOffset starts at zero, so the drag begins from the widget's own position.
                widgetDragState.value = WidgetDragState(
                    draggedWidget = widget,
                    dragOffset = Offset.Zero,
                    originalCenterPx = widgetCenter
                )
            }
            // This also runs on the same event that started the drag, so the first movement is
            // applied immediately.
            if (localDragStarted.value && widgetDragState.value.draggedWidget?.appWidgetId == widget.appWidgetId) {
                // Each delta is taken from the previous position and summed into dragOffset. The
                // change is consumed so other pointer handlers see it as already used.
                val delta = Offset(
                    x = change.position.x - change.previousPosition.x,
                    y = change.position.y - change.previousPosition.y
                )
                change.consume()
                widgetDragState.value = widgetDragState.value.copy(
                    dragOffset = widgetDragState.value.dragOffset + delta
                )
                val draggedCenter = widgetCenter + widgetDragState.value.dragOffset
                // The returned job replaces the stored one on every move; the release and catch
                // paths read its isActive to tell whether a page change is still under way.
                widgetEdgeScrollJob.value = handleEdgeScrollDetection(
                    finger = draggedCenter.x,
                    edgeZone = edgeScrollZonePx,
                    screenWidth = screenWidthPx,
                    currentPage = pagerState.currentPage,
                    totalPages = totalPages.intValue,
                    isAnimatingScroll = pagerState.isScrollInProgress,
                    existingJob = widgetEdgeScrollJob.value,
                    scope = dropScope,
                    pagerState = pagerState,
                    onLeftEdge = { isHoveringLeftEdge.value = it },
                    onRightEdge = { isHoveringRightEdge.value = it },
                    onEdgeIndicatorSuppressed = { edgeIndicatorSuppressed.value = it }
                )
                // The target comes from the dragged center, not the finger. A null result is
                // turned into -1 below and handled as "not over the grid".
                val dropTarget = calculateWidgetDropTargetFromCenter(
                    centerPosition = draggedCenter,
                    cellPositions = cellPositions.value,
                    cellSize = cellSize.value,
                    gridColumns = gridColumns.value,
                    gridRows = gridRows.value,
                    colSpan = widget.spanColumns,
                    rowSpan = widget.spanRows
                )
                val targetCol = dropTarget?.first ?: -1
                val targetRow = dropTarget?.second ?: -1
                if (targetCol >= 0 && targetRow >= 0) {
                    val cols = gridColumns.value
                    val rows = gridRows.value
                    val targetCells = getWidgetTargetCells(
                        widget = widget,
                        targetCol = targetCol,
                        targetRow = targetRow,
                        gridColumns = cols,
                        gridRows = rows
                    )
                    hoveredWidgetCells.value = targetCells
                    val stackId = widget.stackId
                    // These are the other widgets on the target page. The widget itself is
                    // excluded, and for a stacked widget every member of its own stack is excluded
                    // too, so a stack never counts as overlapping itself.
                    val currentPageWidgets = placedWidgets.value.filter { pw ->
                        pw.appWidgetId != widget.appWidgetId &&
                            pw.page == pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) &&
                            (stackId == null || pw.stackId != stackId)
                    }

                    // Each other widget's footprint is expanded into row-major indices with the
                    // same row * cols + col formula, and any index shared with targetCells counts
                    // as an overlap.
                    val hasWidgetOverlap = currentPageWidgets.any { otherWidget ->
                        val otherCells = mutableSetOf<Int>()
                        for (r in otherWidget.startRow until otherWidget.startRow + otherWidget.rowSpan) {
                            for (c in otherWidget.startColumn until otherWidget.startColumn + otherWidget.columnSpan) {
                                otherCells.add(r * cols + c)
                            }
                        }
                        targetCells.any { it in otherCells }
                    }
                    // This is true when the target is the widget's own start cell on its own page,
                    // so hovering back over its origin is never reported as an overlap.
                    val snappedToOriginalPosition = targetCol == widget.startColumn &&
                        targetRow == widget.startRow &&
                        pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) == widget.page

                    isWidgetOverWidget.value = hasWidgetOverlap && !snappedToOriginalPosition
                    // An overlap with another widget marks the target valid and raises
                    // isWidgetOverWidget. Only without an overlap is cell occupancy built for the
                    // target page on each move and checked with canPlaceWidgetAt.
                    isWidgetDropTargetValid.value = if (hasWidgetOverlap && !snappedToOriginalPosition) {
                        true
                    } else {
                        val cellOccupancy = buildGridCellsForPage(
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
                        canPlaceWidgetAt(
                            widget = widget,
                            targetCol = targetCol,
                            targetRow = targetRow,
                            gridColumns = cols,
                            gridRows = rows,
                            gridCells = cellOccupancy
                        )
                    }
                } else {
                    // Outside the grid there is no hover highlight and no overlap, and the target
                    // is still flagged valid.
                    hoveredWidgetCells.value = emptySet()
                    isWidgetDropTargetValid.value = true
                    isWidgetOverWidget.value = false
                }
            }
        }
    } catch (e: Exception) {
        // Gesture interrupted: reset the drag unless a page switch carries it over
        if (!localDragStarted.value || widgetDragState.value.draggedWidget == null) {
            // If no drag was started, or the shared state no longer holds a dragged widget, every
            // drag field this gesture may have set is reset.
            widgetDragState.value = WidgetDragState()
            hoveredWidgetCells.value = emptySet()
            widgetOriginalCells.value = emptySet()
            isWidgetDropTargetValid.value = true
            isWidgetOverWidget.value = false
            widgetDragBitmap.value = null
        } else {
            // This is the same idle-on-source-page test used on release, so an interruption during
            // a page change carries the drag over instead of cancelling it.
            val pageScrolling = pagerState.isScrollInProgress || (widgetEdgeScrollJob.value?.isActive == true)
            val widgetPageChanged = pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1)) != widgetDragSourcePage.intValue
            if (pageScrolling || widgetPageChanged) {
                widgetDragContinuedAfterPageSwitch.value = true
            } else {
                // The edge-scroll job is cancelled before the drag state is cleared, so a pending
                // page scroll does not continue with no drag in progress.
                widgetEdgeScrollJob.value?.cancel()
                widgetEdgeScrollJob.value = null
                widgetDragState.value = WidgetDragState()
                hoveredWidgetCells.value = emptySet()
                widgetOriginalCells.value = emptySet()
                isWidgetDropTargetValid.value = true
                isWidgetOverWidget.value = false
                widgetDragBitmap.value = null
            }
        }
        localDragStarted.value = false
        // Rethrowing passes the exception on to the caller, including the coroutine cancellation
        // that catch (Exception) also intercepts.
        throw e
    }
}
