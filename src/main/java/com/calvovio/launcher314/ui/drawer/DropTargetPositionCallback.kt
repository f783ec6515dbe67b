/*
 * Stores each laid-out drawer cell's root position and size in shared snapshot maps by cell key,
 * and forwards the bounds of the cell whose app is the one animating a drop.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppInfo

/** Records a drawer cell's position and size, and reports the drop target's bounds. */
internal class DropTargetPositionCallback(
    private val cellKey: String?,
    private val drawerCellPositions: SnapshotStateMap<String, Offset>,
    private val drawerCellSizes: SnapshotStateMap<String, IntSize>,
    private val cellItem: Any?,
    private val dropAnimatingPackage: String?,
    private val onDropTargetPositioned: (Offset, IntSize) -> Unit
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        // Cells without a key are neither recorded nor ever report drop bounds.
        if (cellKey != null) {
            drawerCellPositions[cellKey] = coords.positionInRoot()
            drawerCellSizes[cellKey] = coords.size
            val item = cellItem
            // Only app cells whose package equals dropAnimatingPackage report bounds; folders and
            // other items are recorded but never reported.
            if (item is AppInfo && item.packageName == dropAnimatingPackage) {
                onDropTargetPositioned(coords.positionInRoot(), coords.size)
            }
        }
    }
}
