/*
 * Drag-end callback that first sends an empty cell set to onResizeCellsChanged. It then commits
 * the resize through onResizeComplete if isCurrentResizeValid holds true, and cancels it
 * otherwise.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Resize drag end handler for [WidgetResizeOverlay].
 */
internal class ResizeEndHandler(
    private val onResizeCellsChanged: (Set<Int>) -> Unit,
    private val onResizeComplete: (Int, Int, Int, Int) -> Unit,
    private val onResizeCancel: () -> Unit,
    private val isCurrentResizeValid: MutableState<Boolean>,
    private val cellsRight: MutableIntState,
    private val cellsLeft: MutableIntState,
    private val cellsBottom: MutableIntState,
    private val cellsTop: MutableIntState
) : (Offset) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") ignored: Offset) {
        onResizeCellsChanged(emptySet())
        if (isCurrentResizeValid.value) {
            // The indices are inclusive, so one is added: left 1 and right 3 give a width of 3,
            // and top 2 and bottom 2 give a height of 1.
            val newWidth = cellsRight.value - cellsLeft.value + 1
            val newHeight = cellsBottom.value - cellsTop.value + 1
            onResizeComplete(cellsLeft.value, cellsTop.value, newWidth, newHeight)
        } else {
            // An invalid resize is cancelled instead of committed.
            onResizeCancel()
        }
    }
}
