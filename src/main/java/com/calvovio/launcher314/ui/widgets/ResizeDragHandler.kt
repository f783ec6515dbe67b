/*
 * Pointer drag callbacks for two resize corners: ResizeDragHandler moves the left and top edges,
 * and BottomLeftResizeDragHandler moves the left and bottom edges. On each drag event a handler
 * adds the drag delta to the pixel edges of the frame Animatables, clamps them to the grid and the
 * minimum size, and snaps the Animatables inside launched coroutines. When shouldSnap accepts an
 * edge, the handler turns it into a clamped cell index. It then passes the whole cell rectangle to
 * updateCellsAndResize, reading the other three sides from the MutableIntState fields. When both
 * axes update in one event, the horizontal call runs first and the vertical call reads the cell
 * states afterwards.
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
 * Drag handler moving the left and top edges of the resize frame in [WidgetResizeOverlay].
 */
internal class ResizeDragHandler(
    private val canResizeHorizontal: Boolean,
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val minWidthCells: Int,
    private val cellWidth: Int,
    private val scope: CoroutineScope,
    private val canResizeVertical: Boolean,
    private val frameTop: Animatable<Float, AnimationVector1D>,
    private val frameBottom: Animatable<Float, AnimationVector1D>,
    private val minHeightCells: Int,
    private val cellHeight: Int,
    private val cellsRight: MutableIntState,
    private val cellsTop: MutableIntState,
    private val cellsBottom: MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val gridColumns: Int,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsLeft: MutableIntState,
    private val gridRows: Int,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValid: MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The right and bottom copies are never reassigned here; they only bound the left and top
        // edges.
        var newLeft = frameLeft.value
        var newTop = frameTop.value
        var newRight = frameRight.value
        var newBottom = frameBottom.value

        // Apply drag to visual frame edges
        if (canResizeHorizontal) {
            // Example: a left edge at 120 px dragged by -150 px gives -30, which is clamped to 0
            // so the edge stays inside the grid.
            newLeft = (newLeft + dragAmount.x).coerceAtLeast(0f)
            // Prevent left edge from going too far right (past min width)
            newLeft = newLeft.coerceAtMost(newRight - (minWidthCells * cellWidth))
            // snapTo suspends, so it runs in a launched coroutine, and frameLeft.value may not
            // include this drag yet; newLeft is read below instead.
            scope.launch { frameLeft.snapTo(newLeft) }
        }
        if (canResizeVertical) {
            // The top edge follows the same rules as the left edge; with the bottom at 500 px and
            // 2 minimum cells of 100 px, the top is capped at 300.
            newTop = (newTop + dragAmount.y).coerceAtLeast(0f)
            // Prevent top edge from going too far bottom (past min height)
            newTop = newTop.coerceAtMost(newBottom - (minHeightCells * cellHeight))
            scope.launch { frameTop.snapTo(newTop) }
        }

        // Update cell positions once the frame edge should snap
        if (canResizeHorizontal && shouldSnap(newLeft, cellWidth)) {
            // The right index is inclusive, so the cap keeps minWidthCells columns: with
            // cellsRight 5 and minWidthCells 2, newCellLeft stays in 0..4, and 4 gives a width of
            // 2.
            val newCellLeft = snapToCell(newLeft, cellWidth)
                .coerceIn(0, cellsRight.value - minWidthCells + 1)
            // Only the left side changes in this call; the top, right and bottom come from the
            // current cell states.
            updateCellsAndResize(
                onResizeValidityChanged, gridColumns, onResizeCellsChanged, onResizeDimensionsChanged,
                cellsLeft, cellsTop, cellsRight, cellsBottom,
                gridRows, minWidthCells, minHeightCells,
                occupiedCells, isCurrentResizeValid,
                newCellLeft, cellsTop.value, cellsRight.value, cellsBottom.value
            )
        }

        // Runs after the horizontal update, so cellsLeft.value below carries whatever that call
        // stored.
        if (canResizeVertical && shouldSnap(newTop, cellHeight)) {
            // The same cap applies against the inclusive bottom: with cellsBottom 3 and
            // minHeightCells 2, the top stays in 0..2.
            val newCellTop = snapToCell(newTop, cellHeight)
                .coerceIn(0, cellsBottom.value - minHeightCells + 1)
            updateCellsAndResize(
                onResizeValidityChanged, gridColumns, onResizeCellsChanged, onResizeDimensionsChanged,
                cellsLeft, cellsTop, cellsRight, cellsBottom,
                gridRows, minWidthCells, minHeightCells,
                occupiedCells, isCurrentResizeValid,
                cellsLeft.value, newCellTop, cellsRight.value, cellsBottom.value
            )
        }
        // The event is consumed so that other pointer handlers which check consumption skip it.
        change.consume()
    }
}

/**
 * Drag callback for the bottom-left handle. Its left edge obeys the same rules as in
 * ResizeDragHandler, and its bottom edge is bounded by the top edge and by the grid's height.
 */
internal class BottomLeftResizeDragHandler(
    private val canResizeHorizontal: Boolean,
    private val frameLeft: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val frameRight: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val minWidthCells: Int,
    private val cellWidth: Int,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val canResizeVertical: Boolean,
    private val frameBottom: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val frameTop: androidx.compose.animation.core.Animatable<Float, AnimationVector1D>,
    private val minHeightCells: Int,
    private val cellHeight: Int,
    private val gridRows: Int,
    private val cellsRightState: androidx.compose.runtime.MutableIntState,
    private val cellsTopState: androidx.compose.runtime.MutableIntState,
    private val cellsBottomState: androidx.compose.runtime.MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val gridColumns: Int,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsLeftState: androidx.compose.runtime.MutableIntState,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValidState: androidx.compose.runtime.MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
  override fun invoke(change: PointerInputChange, offset: Offset) {
    // The edges as moved by this event: the launched snaps may not have reached the Animatables.
    var leftEdge = frameLeft.value
    var bottomEdge = frameBottom.value
    if (canResizeHorizontal) {
      // Example: with the right edge at 600 px and 3 minimum cells of 100 px, the left edge stays
      // within 0..300.
      val newLeft = (frameLeft.value + offset.x).coerceAtLeast(0f)
        .coerceAtMost(frameRight.value - minWidthCells * cellWidth)
      leftEdge = newLeft
      scope.launch {
        frameLeft.snapTo(newLeft)
      }
    }
    if (canResizeVertical) {
      // The bottom edge stays at least minHeightCells rows below the top and no lower than the
      // grid height. With the top at 100, 2 cells of 80 px and 6 rows, the bottom stays within
      // 260..480. The upper clamp is applied last, so it wins if the bounds cross.
      val newBottom =
          (frameBottom.value + offset.y)
              .coerceAtLeast(frameTop.value + minHeightCells * cellHeight)
              .coerceAtMost((gridRows * cellHeight).toFloat())
      bottomEdge = newBottom
      scope.launch {
        frameBottom.snapTo(newBottom)
      }
    }
    // Update cell states and resize dimensions when snapping to grid
    if (canResizeHorizontal && shouldSnap(leftEdge, cellWidth)) {
      val newLeft =
          snapToCell(leftEdge, cellWidth)
              .coerceIn(
                  0,
                  cellsRightValue(cellsRightState) - minWidthCells + 1)
      updateCellsAndResize(
          onResizeValidityChanged,
          gridColumns,
          onResizeCellsChanged,
          onResizeDimensionsChanged,
          cellsLeftState,
          cellsTopState,
          cellsRightState,
          cellsBottomState,
          gridRows,
          minWidthCells,
          minHeightCells,
          occupiedCells,
          isCurrentResizeValidState,
          newLeft,
          cellsTopValue(cellsTopState),
          cellsRightValue(cellsRightState),
          cellsBottomValue(cellsBottomState))
    }
    // Example: with cellsTop 1, minHeightCells 2 and gridRows 6, the inclusive bottom index is
    // held to 2..5.
    if (canResizeVertical && shouldSnap(bottomEdge, cellHeight)) {
      // The bottom cell index is inclusive, hence the snapped edge minus one
      val newBottom =
          (snapToCell(bottomEdge, cellHeight) - 1)
              .coerceIn(
                  cellsTopValue(cellsTopState) + minHeightCells - 1,
                  gridRows - 1)
      // Only the bottom side changes in this call; the left, top and right come from the current
      // cell states.
      updateCellsAndResize(
          onResizeValidityChanged,
          gridColumns,
          onResizeCellsChanged,
          onResizeDimensionsChanged,
          cellsLeftState,
          cellsTopState,
          cellsRightState,
          cellsBottomState,
          gridRows,
          minWidthCells,
          minHeightCells,
          occupiedCells,
          isCurrentResizeValidState,
          cellsLeftValue(cellsLeftState),
          cellsTopValue(cellsTopState),
          cellsRightValue(cellsRightState),
          newBottom)
    }
    change.consume()
  }
}
