/*
 * Records where a grid cell was laid out. Each call adds or replaces this index's offset in the
 * shared positions map and stores the size as the common cell size.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

internal class CapturePositionAction(
    private val index: Int,
    private val cellPositionsState: MutableState<Map<Int, Offset>>,
    private val cellSizeState: MutableState<IntSize>,
) : (Offset, IntSize) -> Unit {
    override fun invoke(offset: Offset, size: IntSize) {
        // A new map is built rather than mutated, so the state receives a new value; a repeated
        // index overwrites its earlier offset.
        cellPositionsState.value = cellPositionsState.value + (index to offset)
        cellSizeState.value = size
    }
}
