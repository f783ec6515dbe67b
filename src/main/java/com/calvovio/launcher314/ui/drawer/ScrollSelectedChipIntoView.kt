/*
 * Scrolls the chip row so the selected chip sits centered, once its measured position is known.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun scrollSelectedChipIntoView(
    viewportWidthPx: Int,
    chipScroll: ScrollState,
    chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    selectedKey: String,
    draggingId: MutableState<String?>,
    settlingId: MutableState<String?>,
) {
    // A zero or negative width cannot be centered against, so nothing happens.
    if (viewportWidthPx <= 0) return
    // Wait for positions, then center the selected chip horizontally in viewport.
    val (start, width) = snapshotFlow { chipPositions[selectedKey] }
        .filterNotNull()
        .first()
    // Checked after the wait, so a drag or settle that starts while positions arrive still cancels
    // the scroll.
    if (draggingId.value != null || settlingId.value != null) return
    // With start 300, width 100 and viewport 400, target is 300 − 150 = 150; a chip at start 50
    // gives −100, which is clamped to 0.
    val target = (start - (viewportWidthPx - width) / 2).coerceIn(0, chipScroll.maxValue)
    chipScroll.animateScrollTo(target)
}
