/*
 * Handles each drag event on the top edge handle. frameTop follows the finger on every event. When
 * shouldSnap accepts the new position, the top row is recomputed and sent through
 * updateCellsAndResize with the other three cell bounds unchanged.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drag callback for the top edge handle. Moves the top frame edge by the
 * drag delta (clamped so the resize can't go above the grid or below
 * `minHeightCells`) and re-snaps cellsTop.
 */
internal class TopEdgeDragHandler(
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val minHeightCells: Int,
    private val cellHeight: Int,
    private val scope: CoroutineScope,
    private val cellsBottom: MutableIntState,
    private val cellsLeft: MutableIntState,
    private val cellsRight: MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val gridColumns: Int,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsTop: MutableIntState,
    private val gridRows: Int,
    private val minWidthCells: Int,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValid: MutableState<Boolean>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Clamped to the grid's top edge and to minHeightCells rows above frameBottom, with the
        // upper bound applied last. For example, frameBottom 300, minHeightCells 2 and cellHeight
        // 50 cap the top at 200, so a top of 180 dragged by 40 stops at 200.
        val newTop = (frameTop.value + offset.y)
            .coerceAtLeast(0f)
            .coerceAtMost(frameBottom.value - minHeightCells * cellHeight)
        // Launched because snapTo suspends; the edge moves without animation.
        scope.launch { frameTop.snapTo(newTop) }
        if (shouldSnap(newTop, cellHeight)) {
            // Unlike the bottom handle, nothing is subtracted, since the top row is the snapped
            // value itself. It is capped so that at least minHeightCells rows remain: cellsBottom
            // 5 and minHeightCells 2 allow tops 0 to 4, and coerceIn throws if cellsBottom is
            // below minHeightCells - 1.
            val ct = (snapToCell(newTop, cellHeight)
                .coerceIn(0, cellsBottomValue(cellsBottom) - minHeightCells + 1))
            updateCellsAndResize(
                gridColumns = gridColumns,
                onResizeCellsChanged = onResizeCellsChanged,
                onResizeDimensionsChanged = onResizeDimensionsChanged,
                cellsLeft = cellsLeft,
                cellsTop = cellsTop,
                cellsRight = cellsRight,
                cellsBottom = cellsBottom,
                gridRows = gridRows,
                minWidthCells = minWidthCells,
                minHeightCells = minHeightCells,
                occupiedCells = occupiedCells,
                onResizeValidityChanged = onResizeValidityChanged,
                isCurrentResizeValid = isCurrentResizeValid,
                left = cellsLeftValue(cellsLeft),
                top = ct,
                right = cellsRightValue(cellsRight),
                bottom = cellsBottomValue(cellsBottom)
            )
        }
        // Consumed on every event, whether or not the cells changed.
        change.consume()
    }
}
