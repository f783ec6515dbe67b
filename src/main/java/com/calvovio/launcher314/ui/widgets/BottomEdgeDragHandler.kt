/*
 * Handles each drag event on the bottom edge handle at two levels. The pixel edge frameBottom
 * follows the finger on every event. The cell bounds change only when shouldSnap accepts the new
 * position, and then go through updateCellsAndResize. Left, top and right cell bounds are passed
 * through as they are, so only the bottom row can change here.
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
 * Drag callback for the bottom edge handle. Moves the bottom frame edge by the
 * drag delta (clamped so the resize can't go above `minHeightCells` or below
 * the grid bottom) and re-snaps cellsBottom.
 */
internal class BottomEdgeDragHandler(
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val minHeightCells: Int,
    private val cellHeight: Int,
    private val gridRows: Int,
    private val scope: CoroutineScope,
    private val cellsTop: MutableIntState,
    private val cellsLeft: MutableIntState,
    private val cellsRight: MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val gridColumns: Int,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsBottom: MutableIntState,
    private val minWidthCells: Int,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValid: MutableState<Boolean>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // The lower clamp keeps minHeightCells rows below frameTop, and the upper clamp stops at
        // the grid's pixel height; it is applied last, so it wins when the two conflict. For
        // example, with frameTop 100, minHeightCells 2, cellHeight 50 and gridRows 4, a
        // frameBottom of 180 dragged by -60 gives 120, which is raised to 200 and capped at 200.
        val newBottom = (frameBottom.value + offset.y)
            .coerceAtLeast(frameTop.value + minHeightCells * cellHeight)
            .coerceAtMost((gridRows * cellHeight).toFloat())
        // snapTo is a suspend call, so it runs in the shared scope, and the pixel edge jumps
        // without animation.
        scope.launch { frameBottom.snapTo(newBottom) }
        if (shouldSnap(newBottom, cellHeight)) {
            // The bottom row is inclusive: the snapped value less one, kept between cellsTop +
            // minHeightCells - 1 and gridRows - 1. So cellsTop 1 and minHeightCells 2 allow
            // bottoms 2 to 5 on a six-row grid, and coerceIn throws if that lower bound passes
            // gridRows - 1.
            val cb = (snapToCell(newBottom, cellHeight) - 1)
                .coerceIn(cellsTopValue(cellsTop) + minHeightCells - 1, gridRows - 1)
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
                top = cellsTopValue(cellsTop),
                right = cellsRightValue(cellsRight),
                bottom = cb
            )
        }
        // Consumed on every event, whether or not the cells changed.
        change.consume()
    }
}
