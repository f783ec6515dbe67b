package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import com.calvovio.launcher314.data.DockFolder

/** Stores the icon bounds of a dock folder, keyed by the hash of the folder id. */
internal class FolderIconBoundsRecorder(
    private val dockFolder: DockFolder?,
    private val folderIconBoundsMap: SnapshotStateMap<Int, Rect>,
) : Function1<Rect, Unit> {
    override fun invoke(bounds: Rect) {
        val dockFolder = this.dockFolder
        if (dockFolder != null) {
            // A later report for the same folder overwrites earlier bounds; without a folder the
            // bounds are dropped.
            this.folderIconBoundsMap.put(dockFolder.id.hashCode(), bounds)
        }
    }
}
