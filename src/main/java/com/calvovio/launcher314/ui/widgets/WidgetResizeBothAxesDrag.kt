/*
 * Resizes a frame from its bottom-right corner on each drag event, handling the x and y parts
 * separately. For each axis allowed by canResizeHorizontal or canResizeVertical, it clamps the new
 * pixel edge and snaps frameRight or frameBottom to it on scope. When shouldSnap accepts that
 * edge, it becomes an inclusive cell index and the whole cell rectangle goes to
 * updateCellsAndResize. A diagonal event can therefore call updateCellsAndResize twice, horizontal
 * first. Left and top are never moved here.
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
 * Single-handle drag for bottom-right corner - resizes both horizontally and vertically
 */
internal class WidgetResizeBothAxesDrag(
    private val canResizeHorizontal: Boolean,
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val minWidthCells: Int,
    private val cellWidth: Int,
    private val gridColumns: Int,
    private val scope: CoroutineScope,
    private val canResizeVertical: Boolean,
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val minHeightCells: Int,
    private val cellHeight: Int,
    private val gridRows: Int,
    private val cellsLeftState: MutableIntState,
    private val cellsTopState: MutableIntState,
    private val cellsBottomState: MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsRightState: MutableIntState,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValidState: MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        var horizontalChanged = false
        var verticalChanged = false

        // Resize horizontally if allowed
        if (canResizeHorizontal) {
            // The edge stays at least minWidthCells cells right of the left edge and no further
            // than the grid's right edge. The upper bound is applied last, so it wins if the two
            // conflict. With frameLeft 100, minWidthCells 2, cellWidth 100 and gridColumns 4, the
            // range is 300 to 400.
            val newRight = (frameRight.value + dragAmount.x)
                .coerceAtLeast(frameLeft.value + (minWidthCells * cellWidth))
                .coerceAtMost((gridColumns * cellWidth).toFloat())
            // The snap runs in a launched coroutine, so frameRight.value may still hold the value
            // from before this event; newRight is read below instead.
            scope.launch { frameRight.snapTo(newRight) }
            horizontalChanged = shouldSnap(newRight, cellWidth)
            if (horizontalChanged) {
                // The result of snapToCell minus one is used as the inclusive right column. It is
                // capped at gridColumns - 1 and kept at least minWidthCells columns from the left
                // cell. With left 1, minWidthCells 2 and gridColumns 4, the range is 2 to 3.
                val snappedRight = (snapToCell(newRight, cellWidth) - 1)
                    .coerceIn(cellsLeftValue(cellsLeftState) + minWidthCells - 1, gridColumns - 1)
                updateCellsAndResize(
                    onResizeValidityChanged, gridColumns, onResizeCellsChanged,
                    onResizeDimensionsChanged, cellsLeftState, cellsTopState,
                    cellsRightState, cellsBottomState, gridRows, minWidthCells,
                    minHeightCells, occupiedCells, isCurrentResizeValidState,
                    left = cellsLeftValue(cellsLeftState),
                    top = cellsTopValue(cellsTopState),
                    right = snappedRight,
                    bottom = cellsBottomValue(cellsBottomState)
                )
            }
        }

        // Resize vertically if allowed
        if (canResizeVertical) {
            val newBottom = (frameBottom.value + dragAmount.y)
                .coerceAtLeast(frameTop.value + (minHeightCells * cellHeight))
                .coerceAtMost((gridRows * cellHeight).toFloat())
            // As with frameRight, the snap is launched, so newBottom rather than frameBottom.value
            // is used for the cell check below.
            scope.launch { frameBottom.snapTo(newBottom) }
            verticalChanged = shouldSnap(newBottom, cellHeight)
            if (verticalChanged) {
                // These are the same bounds as for the right column, applied to rows. With top 0,
                // minHeightCells 1 and gridRows 5, the range is 0 to 4.
                val snappedBottom = (snapToCell(newBottom, cellHeight) - 1)
                    .coerceIn(cellsTopValue(cellsTopState) + minHeightCells - 1, gridRows - 1)
                // Right is read from cellsRightState here, not from the horizontal pass's local
                // snappedRight.
                updateCellsAndResize(
                    onResizeValidityChanged, gridColumns, onResizeCellsChanged,
                    onResizeDimensionsChanged, cellsLeftState, cellsTopState,
                    cellsRightState, cellsBottomState, gridRows, minWidthCells,
                    minHeightCells, occupiedCells, isCurrentResizeValidState,
                    left = cellsLeftValue(cellsLeftState),
                    top = cellsTopValue(cellsTopState),
                    right = cellsRightValue(cellsRightState),
                    bottom = snappedBottom
                )
            }
        }

        // The event is consumed even when neither axis is allowed to resize.
        change.consume()
    }

}
