package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize

/** Records the root position of a dock slot and the slot size once it is laid out. */
internal class DockSlotBoundsCallback(
    private val slot: Int,
    private val dockPositions: MutableState<Map<Int, Offset>>,
    private val dockSlotSize: MutableState<IntSize>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // plus builds a new map, so the assignment notifies state readers; a later layout of the
        // same slot overwrites its entry.
        dockPositions.value = dockPositions.value.plus(
            this.slot to coordinates.positionInRoot()
        )
        // All slots share one size, so the last slot laid out sets it.
        this.dockSlotSize.value = coordinates.size
    }
}
