/*
 * Turns the drag state into one of three outcomes, stack, move or return, and also picks a pixel
 * landing spot for the glide. Edge-scroll and hover state are cleared first; then the drop cell,
 * any widget under it and whether the cells are free are worked out for the chosen page. The start
 * and target offsets are published and isWidgetDropAnimating is set before a coroutine runs the
 * glide. Only after the glide ends does that coroutine change placedWidgets, save, and reset every
 * drag field, so the data change never runs ahead of the animation.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetDragState
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.calculateWidgetDropTargetFromCenter
import com.calvovio.launcher314.ui.widgets.canPlaceWidgetAt
import com.calvovio.launcher314.ui.widgets.getWidgetCells
import com.calvovio.launcher314.ui.widgets.getWidgetTargetCells
import com.calvovio.launcher314.ui.widgets.handleWidgetMove
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Ends a widget drag on the page the pager is heading to: onto another widget the dragged widget (or
 * its whole stack) joins that widget's stack; onto free cells it moves there; anywhere else it goes
 * back to its cells and page. The widget glides to its place, then the change is saved.
 */
internal fun performWidgetDrop(
    pagerState: PagerState,
    dropScope: CoroutineScope,
    widgetDragContinuedAfterPageSwitch: MutableState<Boolean>,
    isHoveringLeftEdge: MutableState<Boolean>,
    isHoveringRightEdge: MutableState<Boolean>,
    edgeIndicatorSuppressed: MutableState<Boolean>,
    widgetEdgeScrollJob: MutableState<Job?>,
    widgetDragState: MutableState<WidgetDragState>,
    widgetDragBitmap: MutableState<ImageBitmap?>,
    isWidgetOverWidget: MutableState<Boolean>,
    totalPages: MutableIntState,
    cellPositions: MutableState<Map<Int, Offset>>,
    cellSize: MutableState<IntSize>,
    gridColumns: MutableState<Int>,
    gridRows: MutableState<Int>,
    placedWidgets: MutableState<List<PlacedWidget>>,
    totalCells: Int,
    homeFolders: MutableState<List<HomeFolder>>,
    hiddenApps: Set<String>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    homeApps: MutableState<List<HomeScreenApp>>,
    hoveredWidgetCells: MutableState<Set<Int>>,
    isWidgetDropTargetValid: MutableState<Boolean>,
    widgetDragSourcePage: MutableIntState,
    widgetDropAnim: Animatable<Float, AnimationVector1D>,
    widgetDropStartOffset: MutableState<Offset>,
    widgetDropTargetOffset: MutableState<Offset>,
    widgetDropWidgetId: MutableIntState,
    isWidgetDropAnimating: MutableState<Boolean>,
    widgetOriginalCells: MutableState<Set<Int>>,
    widgetDragScreenPos: MutableState<Offset>,
    context: Context
) {
    // These resets come before the early returns, so edge hovering and scrolling stop even when
    // nothing is dragged or a drop is already animating.
    widgetDragContinuedAfterPageSwitch.value = false
    widgetEdgeScrollJob.value?.cancel()
    widgetEdgeScrollJob.value = null
    isHoveringLeftEdge.value = false
    isHoveringRightEdge.value = false
    edgeIndicatorSuppressed.value = false
    val drag = widgetDragState.value
    val widget = drag.draggedWidget ?: return
    // A drop that is still animating ignores further calls until its coroutine clears the flag.
    if (isWidgetDropAnimating.value) return

    val cols = gridColumns.value
    // mod maps the pager page into range, and coerceAtLeast(1) prevents division by zero. For
    // example, target page 5 with 3 pages gives page 2.
    val page = pagerState.targetPage.mod(totalPages.intValue.coerceAtLeast(1))
    val target = calculateWidgetDropTargetFromCenter(
        centerPosition = drag.originalCenterPx + drag.dragOffset,
        cellPositions = cellPositions.value,
        cellSize = cellSize.value,
        gridColumns = cols,
        gridRows = gridRows.value,
        colSpan = widget.columnSpan,
        rowSpan = widget.rowSpan
    )
    // A null target is never at the origin. The cell and the page must both match.
    val atOrigin = target == Pair(widget.startColumn, widget.startRow) && page == widget.page
    // A null target gives no cells, so no widget can be found underneath.
    val targetCells = target?.let { (c, r) -> getWidgetTargetCells(widget, c, r, cols, gridRows.value) }.orEmpty()
    // The first other widget on that page that overlaps any target cell, not counting members of
    // the dragged widget's own stack. A widget without a stack can land on any other widget.
    val onto = if (atOrigin) null else placedWidgets.value.firstOrNull { w ->
        w.page == page && w.appWidgetId != widget.appWidgetId && (widget.stackId == null || w.stackId != widget.stackId) &&
            getWidgetCells(w, cols).any { it in targetCells }
    }
    // Moving is allowed only when there is no widget underneath, the spot is not the origin, and
    // the cells are free in that page's freshly built grid.
    val canMove = target != null && onto == null && !atOrigin && canPlaceWidgetAt(
        widget, target.first, target.second, cols, gridRows.value,
        buildGridCellsForPage(totalCells, totalPages, placedWidgets, gridColumns, homeFolders, hiddenApps, allAvailableApps, appCustomizations, homeApps, page)
    )
    // Start cell of the widget, indexed as row times cols plus column. For example, with 4
    // columns, row 2 and column 1 give 9.
    val origin = cellPositions.value[widget.startRow * cols + widget.startColumn]
    val landing = when {
        onto != null -> cellPositions.value[onto.startRow * cols + onto.startColumn]
        canMove -> cellPositions.value[target!!.second * cols + target.first]
        else -> origin
    }

    widgetDropStartOffset.value = drag.dragOffset
    // The landing spot is measured from the origin cell. It falls back to zero if either cell
    // position is missing.
    widgetDropTargetOffset.value = if (landing != null && origin != null) landing - origin else Offset.Zero
    widgetDropWidgetId.intValue = widget.appWidgetId
    isWidgetDropAnimating.value = true
    dropScope.launch {
        // When the widget is returning from another page, the pager scrolls back to its source
        // page in a child coroutine, alongside the glide.
        if (onto == null && !canMove && page != widgetDragSourcePage.intValue) {
            launch { widgetDropScroll(pagerState, totalPages, widgetDragSourcePage) }
        }
        widgetDropAnim.snapTo(0f)
        widgetDropAnimation(widgetDropAnim)
        if (onto != null) {
            // An existing stack id is reused. Otherwise a new id is formed from the target
            // widget's id.
            val stackId = onto.stackId ?: "stack_${onto.appWidgetId}"
            val moving = widget.stackId?.let { WidgetManager.getStackWidgets(placedWidgets.value, it) } ?: listOf(widget)
            // Moved widgets are ordered after the highest existing order in the target stack. For
            // example, a top order of 2 and two moving widgets give orders 3 and 4, in the moving
            // list's order.
            val topOrder = placedWidgets.value.filter { it.appWidgetId == onto.appWidgetId || (onto.stackId != null && it.stackId == onto.stackId) }
                .maxOf { it.stackOrder }
            placedWidgets.value = placedWidgets.value.map { w ->
                val i = moving.indexOfFirst { it.appWidgetId == w.appWidgetId }
                when {
                    // Every moved widget takes the target's cell, span and page, so the whole
                    // stack occupies one spot.
                    i >= 0 -> w.copy(
                        startColumn = onto.startColumn, startRow = onto.startRow, columnSpan = onto.columnSpan,
                        rowSpan = onto.rowSpan, page = onto.page, stackId = stackId, stackOrder = topOrder + 1 + i
                    )
                    // The target widget gets the shared stack id, which matters when it was not
                    // stacked before.
                    w.appWidgetId == onto.appWidgetId -> w.copy(stackId = stackId)
                    else -> w
                }
            }
            WidgetManager.savePlacedWidgets(context, placedWidgets.value)
        } else if (canMove) {
            // handleWidgetMove returns the updated list, which replaces the current one.
            placedWidgets.value = handleWidgetMove(context, widget, target!!.first, target.second, page)
        }
        // Resets all drag and hover state after the change. Setting the drop widget id to -1 and
        // clearing the animating flag lets the next drop proceed.
        widgetDragState.value = WidgetDragState()
        widgetDragBitmap.value = null
        hoveredWidgetCells.value = emptySet()
        widgetOriginalCells.value = emptySet()
        isWidgetDropTargetValid.value = true
        isWidgetOverWidget.value = false
        isWidgetDropAnimating.value = false
        widgetDropWidgetId.intValue = -1
    }
}
