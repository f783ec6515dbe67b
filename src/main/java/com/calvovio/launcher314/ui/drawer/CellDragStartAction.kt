/*
 * Starts a drag from a drawer cell by recording the dragged item, showing the drop zone, and
 * copying the cell's stored position and size from the shared maps keyed by cellKey. The drag
 * offset restarts at zero, while the start offset holds the cell's position.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

internal class CellDragStartAction(
    private val cellItem: Any?,
    private val cellKey: String?,
    private val drawerDraggedItem: MutableState<Any?>,
    private val showDropZone: MutableState<Boolean>,
    private val drawerCellPositions: SnapshotStateMap<String, Offset>,
    private val drawerDragStartOffset: MutableState<Offset>,
    private val drawerDragOffset: MutableState<Offset>,
    private val drawerCellSizes: SnapshotStateMap<String, IntSize>,
    private val drawerDragCellSize: MutableState<IntSize>,
) : () -> Unit {
    override fun invoke() {
        // A null item, or a drag already in progress, leaves all state unchanged.
        if (cellItem != null && drawerDraggedItem.value == null) {
            drawerDraggedItem.value = cellItem
            showDropZone.value = true
            // A null key or a missing entry falls back to zero.
            val cellPosition = cellKey?.let { drawerCellPositions[it] } ?: Offset.Zero
            drawerDragStartOffset.value = cellPosition
            drawerDragOffset.value = Offset.Zero
            val cellSize = cellKey?.let { drawerCellSizes[it] } ?: IntSize.Zero
            drawerDragCellSize.value = cellSize
        }
    }
}
