/*
 * Handles each drag step on a resize handle that moves only the right and top edges. It clamps the
 * new pixel edges and snaps the Animatables there in launched coroutines. When an edge lands on a
 * cell boundary, it recomputes the covered cell rectangle through updateCellsAndResize. Pixel
 * positions live in the four Animatables and cell indices in the four MutableIntStates, the same
 * kinds of state the release callbacks take. Each axis is gated by its own flag.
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

/** Translates pointer drift on the active resize handle into live frame updates. */
internal class ResizePointerDragHandler(
    private val canResizeHorizontal: Boolean,
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val minWidthCells: Int,
    private val cellWidth: Int,
    private val gridColumns: Int,
    private val scope: CoroutineScope,
    private val canResizeVertical: Boolean,
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val minHeightCells: Int,
    private val cellHeight: Int,
    private val cellsLeft: MutableIntState,
    private val cellsTop: MutableIntState,
    private val cellsBottom: MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsRight: MutableIntState,
    private val gridRows: Int,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValid: MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // These are the values used for an axis that cannot resize; each is replaced by its
        // clamped target when that axis moves.
        var rightEdge = frameRight.value
        var topEdge = frameTop.value
        if (canResizeHorizontal) {
            var targetRight = frameRight.value + dragAmount.x
            // The right edge may not come closer to the left edge than minWidthCells cells; for
            // example, left 0, minWidthCells 2 and cellWidth 100 give minRight 200.
            val minRight = frameLeft.value + minWidthCells * cellWidth
            targetRight = targetRight.coerceAtLeast(minRight)
            // The upper bound is the grid's full pixel width, so 4 columns of 100 cap the edge at
            // 400.
            targetRight = targetRight.coerceAtMost(gridColumns * cellWidth.toFloat())
            // snapTo suspends, so it is launched. frameRight.value may still hold the previous
            // position, so rightEdge is read below instead.
            rightEdge = targetRight
            scope.launch { frameRight.snapTo(targetRight) }
        }
        if (canResizeVertical) {
            var targetTop = frameTop.value + dragAmount.y
            // The top edge stays at or below pixel 0 and keeps minHeightCells rows above the
            // bottom edge; bottom 500, minHeightCells 2 and cellHeight 100 give maxTop 300.
            targetTop = targetTop.coerceAtLeast(0f)
            val maxTop = frameBottom.value - minHeightCells * cellHeight
            targetTop = targetTop.coerceAtMost(maxTop)
            // This is read in place of frameTop.value for the same reason as rightEdge.
            topEdge = targetTop
            scope.launch { frameTop.snapTo(targetTop) }
        }

        // Right edge reached a cell boundary: recompute the covered cells
        if (canResizeHorizontal && shouldSnap(rightEdge, cellWidth)) {
            // Subtracting one turns the snapped right boundary into an inclusive column index. The
            // clamp keeps at least minWidthCells columns from cellsLeft and stays inside the last
            // column: cellsLeft 1, minWidthCells 2 and 4 columns allow 2 to 3.
            val newRightCell = snapToCell(rightEdge, cellWidth) - 1
            val clampedRight = newRightCell.coerceIn(
                cellsLeftValue(cellsLeft) + minWidthCells - 1,
                gridColumns - 1
            )
            // Left, top and bottom are passed as they currently stand; only the right index
            // changes.
            updateCellsAndResize(
                onResizeValidityChanged, gridColumns,
                onResizeCellsChanged, onResizeDimensionsChanged, cellsLeft, cellsTop, cellsRight, cellsBottom,
                gridRows, minWidthCells, minHeightCells, occupiedCells, isCurrentResizeValid,
                cellsLeftValue(cellsLeft), cellsTopValue(cellsTop), clampedRight, cellsBottomValue(cellsBottom)
            )
        }

        // Top edge reached a cell boundary: recompute the covered cells
        if (canResizeVertical && shouldSnap(topEdge, cellHeight)) {
            // No one is subtracted here, because the top boundary is itself the first covered row.
            val newTopCell = snapToCell(topEdge, cellHeight)
            // The top may range from row 0 to the row that still leaves minHeightCells rows
            // through cellsBottom inclusive; bottom 5 and minHeightCells 2 give a maximum of 4.
            val clampedTop = newTopCell.coerceIn(
                0,
                cellsBottomValue(cellsBottom) - minHeightCells + 1
            )
            updateCellsAndResize(
                onResizeValidityChanged, gridColumns,
                onResizeCellsChanged, onResizeDimensionsChanged, cellsLeft, cellsTop, cellsRight, cellsBottom,
                gridRows, minWidthCells, minHeightCells, occupiedCells, isCurrentResizeValid,
                cellsLeftValue(cellsLeft),
                clampedTop,
                cellsRightValue(cellsRight),
                cellsBottomValue(cellsBottom)
            )
        }

        // The change is consumed after every update, even when no edge moved or snapped, so other
        // pointer handlers see this drag as already handled.
        change.consume()
    }
}
