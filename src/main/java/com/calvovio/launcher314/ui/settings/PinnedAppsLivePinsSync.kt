package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Copies the pinned chips into the live pin list while no drag is active.
 */
internal suspend fun syncLivePins(
    livePins: MutableState<List<String>>,
    draggingMarker: MutableState<String?>,
    pinnedChipsState: State<List<String>>
) {
    // This is skipped mid-drag so the dragged list isn't replaced while it is being moved.
    if (readDraggingMarker(draggingMarker) == null) {
        livePins.value = pinnedChips(pinnedChipsState)
    }
}
