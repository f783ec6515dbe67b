package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

// Captures each chip's left x and width (in row-local pixels) and
// records them into the [chipPositions] map keyed by marker. The
// drag gesture reads these to find the target slot.
internal fun chipPositionRecorder(chipPositions: SnapshotStateMap<String, Pair<Int, Int>>, marker: String, rowCoords: MutableState<LayoutCoordinates?>) = { coords: LayoutCoordinates ->
    val rowLocalX = getRowCoords(rowCoords)?.localPositionOf(coords, Offset.Zero)?.x
    if (rowLocalX != null) {
        // Stored as (left, width) in whole pixels, x truncated by toInt. Nothing is recorded until
        // the row's coordinates exist, so chips may briefly lack an entry.
        chipPositions[marker] = rowLocalX.toInt() to coords.size.width
    }
}
