/*
 * Moves the left edge of a resize frame by horizontal drag deltas. Each event clamps a new pixel
 * position and snaps frameLeft to it in a coroutine on scope. When shouldSnap accepts that
 * position, it is turned into a cell column and passed to updateCellsAndResize. The rest of the
 * cell rectangle comes from the top, right and bottom states. The event is consumed afterwards.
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

internal class LeftHandleDrag(
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val minWidthCells: Int,
    private val cellWidth: Int,
    private val scope: CoroutineScope,
    private val cellsRightState: MutableIntState,
    private val cellsTopState: MutableIntState,
    private val cellsBottomState: MutableIntState,
    private val onResizeValidityChanged: (Boolean) -> Unit,
    private val gridColumns: Int,
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeDimensionsChanged: (ResizeDimensions) -> Unit,
    private val cellsLeftState: MutableIntState,
    private val gridRows: Int,
    private val minHeightCells: Int,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValidState: MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The edge is clamped to the grid's left edge and kept minWidthCells cells short of the
        // right edge. With frameRight 400, minWidthCells 2 and cellWidth 100, a drag from 100 by
        // -150 gives 0, and a drag by +250 gives 200.
        val newLeft = (frameLeft.value + dragAmount.x)
            .coerceAtLeast(0f)
            .coerceAtMost(frameRight.value - (minWidthCells * cellWidth))
        // The snap is launched, so frameLeft.value may still hold the value from before this
        // event; newLeft is used below instead.
        scope.launch { frameLeft.snapTo(newLeft) }
        val shouldSnap = shouldSnap(newLeft, cellWidth)
        if (shouldSnap) {
            // The upper bound keeps right - left + 1 at least minWidthCells; with right column 3
            // and minWidthCells 2 it is 2. If that bound drops below 0, coerceIn throws.
            val snappedLeft = snapToCell(newLeft, cellWidth)
                .coerceIn(0, cellsRightValue(cellsRightState) - minWidthCells + 1)
            updateCellsAndResize(
                onResizeValidityChanged, gridColumns, onResizeCellsChanged,
                onResizeDimensionsChanged, cellsLeftState, cellsTopState,
                cellsRightState, cellsBottomState, gridRows, minWidthCells,
                minHeightCells, occupiedCells, isCurrentResizeValidState,
                left = snappedLeft,
                top = cellsTopValue(cellsTopState),
                right = cellsRightValue(cellsRightState),
                bottom = cellsBottomValue(cellsBottomState)
            )
        }
        // The event is consumed whether or not the cells changed, so later pointer handlers see it
        // as handled.
        change.consume()
    }

}
