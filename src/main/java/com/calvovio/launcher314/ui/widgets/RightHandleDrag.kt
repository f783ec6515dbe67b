/*
 * Handles each pointer move while the frame's right edge is dragged, shifting that edge by the
 * drag's x amount. The pixel position is clamped to keep at least minWidthCells columns and to
 * stay inside the grid, then applied without animation. When shouldSnap accepts the position, a
 * right cell index is derived and passed with the unchanged left, top and bottom indexes to
 * updateCellsAndResize. The pointer change is consumed on every call.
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
 * Right handle drag changes.
 */
internal class RightHandleDrag(
    private val frameRight: Animatable<Float, AnimationVector1D>,
    private val frameLeft: Animatable<Float, AnimationVector1D>,
    private val minWidthCells: Int,
    private val cellWidth: Int,
    private val gridColumns: Int,
    private val scope: CoroutineScope,
    private val cellsLeft: MutableIntState,
    private val cellsTop: MutableIntState,
    private val cellsBottom: MutableIntState,
    private val onResizeValidityChanged: ((Boolean) -> Unit)?,
    private val onResizeCellsChanged: ((Set<Int>) -> Unit)?,
    private val onResizeDimensionsChanged: ((ResizeDimensions) -> Unit)?,
    private val cellsRight: MutableIntState,
    private val gridRows: Int,
    private val minHeightCells: Int,
    private val occupiedCells: Set<Pair<Int, Int>>,
    private val isCurrentResizeValid: MutableState<Boolean>
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // With cellWidth 100, minWidthCells 2, gridColumns 4 and frameLeft 50, a target of 180
        // becomes 250 and a target of 500 becomes 400. The upper bound is applied last, so it wins
        // if the bounds cross.
        val newRight = (frameRight.value + dragAmount.x)
            .coerceAtLeast(frameLeft.value + minWidthCells * cellWidth)
            .coerceAtMost((gridColumns * cellWidth).toFloat())
        // The cell maths below uses the local newRight, not frameRight, which may not have updated
        // yet.
        scope.launch { frameRight.snapTo(newRight) }

        if (shouldSnap(newRight, cellWidth)) {
            // One is subtracted from snapToCell's result, then the index is clamped to cellsLeft +
            // minWidthCells − 1 through gridColumns − 1. For example, cellsLeft 1 and
            // minWidthCells 2 give a floor of 2.
            val newCellsRight = (snapToCell(newRight, cellWidth) - 1).coerceIn(
                cellsLeft.intValue + minWidthCells - 1,
                gridColumns - 1
            )
            updateCellsAndResize(
                onResizeValidityChanged, gridColumns, onResizeCellsChanged, onResizeDimensionsChanged,
                cellsLeft, cellsTop, cellsRight, cellsBottom, gridRows, minWidthCells,
                minHeightCells, occupiedCells, isCurrentResizeValid, cellsLeft.intValue,
                cellsTop.intValue,
                newCellsRight,
                cellsBottom.intValue
            )
        }
        // Consumption happens whether or not a snap occurred.
        change.consume()
    }
}
