/*
 * Starts dragging an app cell in the drawer. If nothing is being dragged yet, it records this app
 * as the dragged item and shows the drop zone. It then seeds the drag geometry from the cell's
 * position and size, looked up by cell key in the shared maps.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppInfo

internal class CellDragStartAppAction(
            private val app: AppInfo,
            private val drawerCellPositions: SnapshotStateMap<String, Offset>,
            private val cellKey: String,
            private val drawerCellSizes: SnapshotStateMap<String, IntSize>,
            private val drawerDraggedItem: MutableState<Any?>,
            private val showDropZone: MutableState<Boolean>,
            private val drawerDragStartOffset: MutableState<Offset>,
            private val drawerDragOffset: MutableState<Offset>,
            private val drawerDragCellSize: MutableState<IntSize>
        ) : () -> Unit {
            override fun invoke() {
                // A drag already in progress is left untouched, so a second start call cannot
                // replace the current dragged item.
                if (drawerDraggedItem.value == null) {
                    drawerDraggedItem.value = app
                    showDropZone.value = true
                    // Missing map entries fall back to zero, so an unmeasured cell starts at the
                    // origin with zero size; the running offset is reset so the drag begins
                    // exactly at the cell.
                    drawerDragStartOffset.value = drawerCellPositions[cellKey] ?: Offset.Zero
                    drawerDragOffset.value = Offset.Zero
                    drawerDragCellSize.value = drawerCellSizes[cellKey] ?: IntSize.Zero
                }
            }
        }
