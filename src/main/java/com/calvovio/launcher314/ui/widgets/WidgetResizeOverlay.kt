/*
 * Lets the user resize a placed widget by dragging handles on a frame. It keeps two views of the
 * bounds in step: four Animatable pixel edges that move freely, and four inclusive cell indices
 * held in int state. Each handle's drag callback gets the frame edges, the cell states, the
 * minimum sizes and the reporting callbacks that updateCellsAndResize takes. Its drag-end callback
 * gets exactly the arguments of snapFrameToCells. updateCellsAndResize turns cell bounds into
 * row-major indices and a validity flag, and that flag also colors the frame and every handle.
 */
package com.calvovio.launcher314.ui.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Null means no handle is held. The Handle whose name equals the stored value draws at 28dp
 * instead of 20dp.
 */
fun setActiveHandle(activeHandle: MutableState<String?>, handle: String?) {
    activeHandle.value = handle
}

/**
 * Reading intValue records a snapshot read, so a caller in composition or a snapshot observer is
 * tied to later changes of the bound.
 */
fun cellsLeftValue(cellsLeft: MutableIntState): Int = cellsLeft.intValue
fun cellsTopValue(cellsTop: MutableIntState): Int = cellsTop.intValue
fun cellsRightValue(cellsRight: MutableIntState): Int = cellsRight.intValue
fun cellsBottomValue(cellsBottom: MutableIntState): Int = cellsBottom.intValue

/** A frame edge snaps once it is within a quarter cell of a cell boundary. */
fun shouldSnap(edgePx: Float, cellSize: Int): Boolean {
    // The early return keeps snapToCell from dividing by zero or a negative size. Example: with
    // cellSize 100, an edge at 320px rounds to boundary 3; its offset of 20 is within 25, so it
    // snaps. At 340px the offset is 40, so it does not.
    if (cellSize <= 0) return false
    val offset = edgePx - snapToCell(edgePx, cellSize) * cellSize
    return abs(offset) <= cellSize / 4f
}

/** The cell boundary nearest to [edgePx]. */
fun snapToCell(edgePx: Float, cellSize: Int): Int = (edgePx / cellSize).roundToInt()

/**
 * Stores the new cell bounds (right and bottom inclusive) and reports the covered cells, the size,
 * and whether the bounds fit the grid, the minimum size and no occupied cell.
 */
fun updateCellsAndResize(
    onResizeValidityChanged: ((Boolean) -> Unit)?,
    gridColumns: Int,
    onResizeCellsChanged: ((Set<Int>) -> Unit)?,
    onResizeDimensionsChanged: ((ResizeDimensions) -> Unit)?,
    cellsLeft: MutableIntState,
    cellsTop: MutableIntState,
    cellsRight: MutableIntState,
    cellsBottom: MutableIntState,
    gridRows: Int,
    minWidthCells: Int,
    minHeightCells: Int,
    occupiedCells: Set<Pair<Int, Int>>,
    isCurrentResizeValid: MutableState<Boolean>,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
) {
    // The bounds are stored before validation, so the cell state holds the latest bounds even when
    // they turn out invalid.
    cellsLeft.intValue = left
    cellsTop.intValue = top
    cellsRight.intValue = right
    cellsBottom.intValue = bottom
    // Cells are row-major ints (row * gridColumns + col), while occupiedCells holds (column, row)
    // pairs, so one loop builds the set and checks the pairs. Example: left 1, right 2, top 0,
    // bottom 1 on a 4-column grid gives {1, 2, 5, 6}. If left > right or top > bottom, the loops
    // run zero times and the set stays empty.
    val cells = mutableSetOf<Int>()
    var overlaps = false
    for (row in top..bottom) {
        for (col in left..right) {
            cells.add(row * gridColumns + col)
            // This reads as (col to row) in occupiedCells, because infix to binds tighter than in.
            // The loop keeps going after a hit so the cell set is complete.
            if (col to row in occupiedCells) overlaps = true
        }
    }
    // Bounds are inclusive, hence the + 1: left 1 and right 2 make width 2. A reversed pair gives
    // zero or less, which fails any minimum of 1 or more.
    val width = right - left + 1
    val height = bottom - top + 1
    // Every condition must hold. The grid test compares inclusive indices, so right must be at
    // most gridColumns - 1 and bottom at most gridRows - 1.
    val valid = !overlaps && left >= 0 && top >= 0 && right < gridColumns && bottom < gridRows &&
        width >= minWidthCells && height >= minHeightCells
    // The state drives the frame color. The callbacks then report validity, the cell set, and a
    // ResizeDimensions of left, top and the two spans, in that order.
    isCurrentResizeValid.value = valid
    onResizeValidityChanged?.invoke(valid)
    onResizeCellsChanged?.invoke(cells)
    onResizeDimensionsChanged?.invoke(ResizeDimensions(left, top, width, height))
}

/** Springs all four frame edges onto the current cell bounds. */
fun snapFrameToCells(
    scope: CoroutineScope,
    frameLeft: Animatable<Float, AnimationVector1D>,
    cellWidth: Int,
    cellsLeft: MutableIntState,
    frameTop: Animatable<Float, AnimationVector1D>,
    cellHeight: Int,
    cellsTop: MutableIntState,
    frameRight: Animatable<Float, AnimationVector1D>,
    cellsRight: MutableIntState,
    frameBottom: Animatable<Float, AnimationVector1D>,
    cellsBottom: MutableIntState
) {
    // Each edge gets its own coroutine, so the four edges animate at the same time rather than one
    // after another. The left edge's body is an object passed as the launch block.
    scope.launch(block = LeftFrameSnapAnimation(frameLeft, cellWidth, cellsLeft))
    scope.launch { snapFrameTopToCell(frameTop, cellHeight, cellsTop) }
    scope.launch { snapFrameRightToCell(frameRight, cellWidth, cellsRight) }
    scope.launch { snapFrameBottomToCell(frameBottom, cellHeight, cellsBottom) }
}

/**
 * Resize frame over a placed widget, drawn in grid coordinates (origin at the grid's top-left
 * cell). Edge handles move one side, corner handles two; the covered cells follow the frame when
 * an edge nears a cell boundary. A tap ends the resize: valid bounds are reported to
 * [onResizeComplete] as (column, row, columnSpan, rowSpan), otherwise [onResizeCancel] runs.
 * [occupiedCells] holds (column, row) pairs the widget may not cover.
 */
@Composable
fun WidgetResizeOverlay(
    widget: PlacedWidget,
    cellWidth: Int,
    cellHeight: Int,
    gridColumns: Int,
    gridRows: Int,
    occupiedCells: Set<Pair<Int, Int>>,
    onResizeCellsChanged: (Set<Int>) -> Unit,
    onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    onResizeValidityChanged: (Boolean) -> Unit,
    onResizeComplete: (Int, Int, Int, Int) -> Unit,
    onResizeCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // getAppWidgetInfo returns null for an id with no bound provider. Remembering by appWidgetId
    // skips the lookup on recomposition and repeats it only for another id.
    val info = remember(widget.appWidgetId) { AppWidgetManager.getInstance(context).getAppWidgetInfo(widget.appWidgetId) }
    // This parses as (resizeMode and RESIZE_HORIZONTAL) != 0. Without provider info, both axes
    // count as resizable.
    val canResizeHorizontal = info == null || info.resizeMode and AppWidgetProviderInfo.RESIZE_HORIZONTAL != 0
    val canResizeVertical = info == null || info.resizeMode and AppWidgetProviderInfo.RESIZE_VERTICAL != 0
    // Smallest size in cells the provider allows, from its minimum resize size in pixels.
    val minWidthCells = if (info == null || cellWidth <= 0 || info.minResizeWidth <= 0) 1
        else ceil(info.minResizeWidth.toFloat() / cellWidth).toInt().coerceIn(1, widget.columnSpan)
    // The result is capped at the widget's current span, so its present size always meets the
    // minimum. Example: minResizeHeight 250px with 100px cells gives ceil(2.5) = 3, lowered to 2
    // for a widget two rows tall. A zero cell size or zero minimum falls back to 1.
    val minHeightCells = if (info == null || cellHeight <= 0 || info.minResizeHeight <= 0) 1
        else ceil(info.minResizeHeight.toFloat() / cellHeight).toInt().coerceIn(1, widget.rowSpan)

    // Frame edges are pixels from the grid origin; right and bottom sit one cell past the
    // inclusive index. Example: left 1, right 2 and cellWidth 100 put the edges at 100 and 300.
    // Keying on widget resets every edge and bound when a different widget comes in.
    val frameLeft = remember(widget) { Animatable((widget.left * cellWidth).toFloat()) }
    val frameTop = remember(widget) { Animatable((widget.top * cellHeight).toFloat()) }
    val frameRight = remember(widget) { Animatable(((widget.right + 1) * cellWidth).toFloat()) }
    val frameBottom = remember(widget) { Animatable(((widget.bottom + 1) * cellHeight).toFloat()) }
    // Cell bounds start as the widget's inclusive indices, and these same state objects go to the
    // tap handler and to every drag callback.
    val cellsLeft = remember(widget) { mutableIntStateOf(widget.left) }
    val cellsTop = remember(widget) { mutableIntStateOf(widget.top) }
    val cellsRight = remember(widget) { mutableIntStateOf(widget.right) }
    val cellsBottom = remember(widget) { mutableIntStateOf(widget.bottom) }
    // Holds one of the names passed to Handle below, or null.
    val activeHandle = remember(widget) { mutableStateOf<String?>(null) }
    // The unchanged placement counts as valid from the start, so the frame is white before any
    // drag.
    val isCurrentResizeValid = remember(widget) { mutableStateOf(true) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(widget) {
                // The Box fills the whole overlay, so a tap anywhere reaches ResizeEndHandler,
                // which gets the cell states in right, left, bottom, top order. Keying
                // pointerInput on widget restarts the detector with the new state objects.
                detectTapGestures(
                    onTap = ResizeEndHandler(
                        onResizeCellsChanged, onResizeComplete, onResizeCancel, isCurrentResizeValid,
                        cellsRight, cellsLeft, cellsBottom, cellsTop
                    )
                )
            }
    ) {
        // Reading the state here recomposes the frame and all handles when validity flips.
        val frameColor = if (isCurrentResizeValid.value) Color.White else Color.Red
        // offset takes a lambda, so the left and top edges are read at placement. size reads all
        // four edges during composition, so any edge change recomposes. Sizes clamp at zero in
        // case edges cross mid-animation.
        Box(
            modifier = Modifier
                .offset { IntOffset(frameLeft.value.roundToInt(), frameTop.value.roundToInt()) }
                .size(
                    width = with(density) { (frameRight.value - frameLeft.value).coerceAtLeast(0f).toDp() },
                    height = with(density) { (frameBottom.value - frameTop.value).coerceAtLeast(0f).toDp() }
                )
                .background(frameColor.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                .border(2.dp, frameColor, RoundedCornerShape(12.dp))
        )

        // Declared inside the Box so it can read activeHandle, density, frameColor and widget
        // directly.
        @Composable
        fun Handle(
            name: String,
            x: Float,
            y: Float,
            onDragStart: (Offset) -> Unit,
            onDrag: (PointerInputChange, Offset) -> Unit,
            onDragEnd: () -> Unit,
            onDragCancel: () -> Unit
        ) {
            // Example: at density 2 the active 28dp handle is 56px wide, half is 28px, and its
            // center still lands on (x, y).
            val sizeDp = if (activeHandle.value == name) 28.dp else 20.dp
            val half = with(density) { sizeDp.toPx() } / 2f
            Box(
                modifier = Modifier
                    .offset { IntOffset((x - half).roundToInt(), (y - half).roundToInt()) }
                    .size(sizeDp)
                    .background(frameColor, CircleShape)
                    .pointerInput(widget, name) {
                        // Keyed on widget and name, so each handle keeps its own drag detector and
                        // restarts only when either key changes.
                        detectDragGestures(
                            onDragStart = onDragStart,
                            onDragEnd = onDragEnd,
                            onDragCancel = onDragCancel,
                            onDrag = onDrag
                        )
                    }
            )
        }

        // Edge handles sit at the middle of their side, recomputed from the current edge values on
        // every recomposition.
        val midX = (frameLeft.value + frameRight.value) / 2f
        val midY = (frameTop.value + frameBottom.value) / 2f
        // Left and right handles appear only when the provider allows horizontal resize. Their
        // drag-start and drag-cancel callbacks receive only activeHandle.
        if (canResizeHorizontal) {
            Handle(
                "left", frameLeft.value, midY,
                LeftHandleDragStart(activeHandle),
                LeftHandleDrag(
                    frameLeft, frameRight, minWidthCells, cellWidth, scope, cellsRight, cellsTop, cellsBottom,
                    onResizeValidityChanged, gridColumns, onResizeCellsChanged, onResizeDimensionsChanged,
                    cellsLeft, gridRows, minHeightCells, occupiedCells, isCurrentResizeValid
                ),
                LeftHandleDragEnd(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                LeftHandleDragCancel(activeHandle)
            )
            // ClearActiveHandle serves as the drag-cancel callback here and again for the top-left
            // and bottom-right corners.
            Handle(
                "right", frameRight.value, midY,
                RightHandleDragStart(activeHandle),
                RightHandleDrag(
                    frameRight, frameLeft, minWidthCells, cellWidth, gridColumns, scope, cellsLeft, cellsTop,
                    cellsBottom, onResizeValidityChanged, onResizeCellsChanged, onResizeDimensionsChanged,
                    cellsRight, gridRows, minHeightCells, occupiedCells, isCurrentResizeValid
                ),
                ClearActiveHandleAndSnap(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ClearActiveHandle(activeHandle)
            )
        }
        // The top and bottom pair mirrors the horizontal pair. Its callbacks take heights, rows
        // and minHeightCells where the horizontal ones take widths, columns and minWidthCells.
        if (canResizeVertical) {
            Handle(
                "top", midX, frameTop.value,
                SetTopHandleActive(activeHandle),
                TopEdgeDragHandler(
                    frameTop, frameBottom, minHeightCells, cellHeight, scope, cellsBottom, cellsLeft, cellsRight,
                    onResizeValidityChanged, gridColumns, onResizeCellsChanged, onResizeDimensionsChanged,
                    cellsTop, gridRows, minWidthCells, occupiedCells, isCurrentResizeValid
                ),
                ClearActiveHandleAndSnapOther(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ClearActiveHandleOther(activeHandle)
            )
            Handle(
                "bottom", midX, frameBottom.value,
                BottomHandleActivator(activeHandle),
                BottomEdgeDragHandler(
                    frameBottom, frameTop, minHeightCells, cellHeight, gridRows, scope, cellsTop, cellsLeft,
                    cellsRight, onResizeValidityChanged, gridColumns, onResizeCellsChanged,
                    onResizeDimensionsChanged, cellsBottom, minWidthCells, occupiedCells, isCurrentResizeValid
                ),
                ResizeEndSnapper(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ResizeHandleReset(activeHandle)
            )
        }
        // Corner handles appear when either axis is resizable. Their drag callbacks also get both
        // canResize flags, so a blocked axis is known inside the drag.
        if (canResizeHorizontal || canResizeVertical) {
            Handle(
                "topLeft", frameLeft.value, frameTop.value,
                SetTopLeftHandle(activeHandle),
                ResizeDragHandler(
                    canResizeHorizontal, frameLeft, frameRight, minWidthCells, cellWidth, scope,
                    canResizeVertical, frameTop, frameBottom, minHeightCells, cellHeight, cellsRight, cellsTop,
                    cellsBottom, onResizeValidityChanged, gridColumns, onResizeCellsChanged,
                    onResizeDimensionsChanged, cellsLeft, gridRows, occupiedCells, isCurrentResizeValid
                ),
                ResetHandleAndSnap(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ClearActiveHandle(activeHandle)
            )
            Handle(
                "topRight", frameRight.value, frameTop.value,
                SetTopRightHandle(activeHandle),
                ResizePointerDragHandler(
                    canResizeHorizontal, frameRight, frameLeft, minWidthCells, cellWidth, gridColumns, scope,
                    canResizeVertical, frameTop, frameBottom, minHeightCells, cellHeight, cellsLeft, cellsTop,
                    cellsBottom, onResizeValidityChanged, onResizeCellsChanged, onResizeDimensionsChanged,
                    cellsRight, gridRows, occupiedCells, isCurrentResizeValid
                ),
                ResizeReleaseAndSnap(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ResizeReleaseOnly(activeHandle)
            )
            Handle(
                "bottomLeft", frameLeft.value, frameBottom.value,
                ResizeSetBottomLeftHandle(activeHandle),
                BottomLeftResizeDragHandler(
                    canResizeHorizontal, frameLeft, frameRight, minWidthCells, cellWidth, scope,
                    canResizeVertical, frameBottom, frameTop, minHeightCells, cellHeight, gridRows, cellsRight,
                    cellsTop, cellsBottom, onResizeValidityChanged, gridColumns, onResizeCellsChanged,
                    onResizeDimensionsChanged, cellsLeft, occupiedCells, isCurrentResizeValid
                ),
                ResizeBottomLeftReleaseAndSnap(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ResizeBottomLeftRelease(activeHandle)
            )
            // This is the only drag callback given both gridColumns and gridRows directly beside
            // the right and bottom edges it is built with.
            Handle(
                "bottomRight", frameRight.value, frameBottom.value,
                BottomRightDragStart(activeHandle),
                WidgetResizeBothAxesDrag(
                    canResizeHorizontal, frameRight, frameLeft, minWidthCells, cellWidth, gridColumns, scope,
                    canResizeVertical, frameBottom, frameTop, minHeightCells, cellHeight, gridRows, cellsLeft,
                    cellsTop, cellsBottom, onResizeValidityChanged, onResizeCellsChanged,
                    onResizeDimensionsChanged, cellsRight, occupiedCells, isCurrentResizeValid
                ),
                ResizeEndSnap(
                    activeHandle, scope, frameLeft, cellWidth, cellsLeft, frameTop, cellHeight, cellsTop,
                    frameRight, cellsRight, frameBottom, cellsBottom
                ),
                ClearActiveHandle(activeHandle)
            )
        }
    }
}
