/*
 * Stores the bounds reported for the folder icon at this index in an observable map, replacing any
 * earlier bounds for that index.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect

private class FolderIconBoundsCapture(
    private val folderIconBoundsMap: SnapshotStateMap<Int, Rect>,
    private val index: Int,
) : (Rect) -> Unit {
    override fun invoke(bounds: Rect) { folderIconBoundsMap[index] = bounds }
}
