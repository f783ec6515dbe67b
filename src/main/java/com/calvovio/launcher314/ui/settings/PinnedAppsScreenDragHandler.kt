/*
 * Finds which pinned chip a long-press lands on and records the starting state for a drag. While
 * the search query is non-blank, it only clears the dragging marker. Otherwise it scans livePins
 * in order against chipPositions. On a hit it stores the marker, the press x as both start and
 * finger position, and the chip's left edge, then plays a long-press haptic; a miss clears the
 * marker.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.helpers.HapticFeedbackController

/**
 * Gesture-scoped long-press drag starter for the pin-row strip.
 */
internal class PinnedAppsScreenDragHandler(
    private val livePins: MutableState<List<String>>,
    private val chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    private val haptics: HapticFeedbackController,
    private val currentSearch: State<String>,
    private val draggingMarker: MutableState<String?>,
    private val dragStartX: MutableFloatState,
    private val dragFingerX: MutableFloatState,
    private val dragInitialSlotLeft: MutableFloatState
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (readCurrentSearch(currentSearch).isNotBlank()) {
            // No drag starts while a search filter is active.
            writeDraggingMarker(draggingMarker, null)
            return
        }
        val applied = livePins.value
        val markerUnderFinger = applied.firstOrNull { m ->
            val pos = chipPositions[m] ?: return@firstOrNull false
            // Each position is read as left edge and width, both ends inclusive: left 40 and width
            // 60 match x from 40 to 100. Chips without a recorded position are skipped.
            offset.x >= pos.first && offset.x <= pos.first + pos.second
        }
        if (markerUnderFinger != null) {
            writeDraggingMarker(draggingMarker, markerUnderFinger)
            writeDragStartX(dragStartX, offset.x)
            writeDragFingerX(dragFingerX, offset.x)
            writeDragInitialSlotLeft(dragInitialSlotLeft, chipPositions[markerUnderFinger]?.first ?: 0)
            haptics.performLongPress()
        } else {
            writeDraggingMarker(draggingMarker, null)
        }
    }
}
