package com.calvovio.launcher314.ui.widgets

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.launch

/**
 * Drag callback that moves the left and bottom frame edges by the pointer delta, then rewrites the
 * cell bounds whenever shouldSnap accepts an edge's position.
 */
private class ResizeDragHandler(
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
    if (canResizeHorizontal) {
      // Keeps the left edge inside the grid and at least minWidthCells cells short of the right
      // edge. With right 400, two cells of 100, left stays at most 200.
      val newLeft = (frameLeft.value + offset.x).coerceAtLeast(0f)
        .coerceAtMost(frameRight.value - minWidthCells * cellWidth)
      scope.launch {
        frameLeft.snapTo(newLeft)
      }
    }
    if (canResizeVertical) {
      // Keeps the bottom at least minHeightCells cells below the top and no lower than gridRows *
      // cellHeight.
      val newBottom =
          (frameBottom.value + offset.y)
              .coerceAtLeast(frameTop.value + minHeightCells * cellHeight)
              .coerceAtMost((gridRows * cellHeight).toFloat())
      scope.launch {
        frameBottom.snapTo(newBottom)
      }
    }
    // Update cell states and resize dimensions when snapping to grid
    if (canResizeHorizontal && shouldSnap(frameLeft.value, cellWidth)) {
      // The right index is inclusive, so left may be at most right - minWidthCells + 1. Right 4
      // with a minimum of 2 gives left at most 3, which is two cells. coerceIn throws if this
      // bound drops below 0.
      val newLeft =
          snapToCell(frameLeft.value, cellWidth)
              .coerceIn(
                  0,
                  cellsRight(cellsRightState) - minWidthCells + 1)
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
          cellsTop(cellsTopState),
          cellsRight(cellsRightState),
          cellsBottom(cellsBottomState))
    }
    if (canResizeVertical && shouldSnap(frameBottom.value, cellHeight)) {
      // The bottom cell index is inclusive, hence the snapped edge minus one
      val newBottom =
          (snapToCell(frameBottom.value, cellHeight) - 1)
              .coerceIn(
                  cellsTop(cellsTopState) + minHeightCells - 1,
                  gridRows - 1)
      // Only the bottom changes; the other three bounds are re-read from their states.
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
          cellsLeft(cellsLeftState),
          cellsTop(cellsTopState),
          cellsRight(cellsRightState),
          newBottom)
    }
    // Consuming the change stops other pointer handlers from acting on this drag.
    change.consume()
  }
}
