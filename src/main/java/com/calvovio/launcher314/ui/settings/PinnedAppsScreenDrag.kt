package com.calvovio.launcher314.ui.settings

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.pointer.PointerInputScope
import com.calvovio.launcher314.helpers.HapticFeedbackController

// Long-press-and-drag gesture for reordering pinned apps. Tracks the
// finger position + the slot the chip originated from, and on every
// drag event recomputes the chip's target position by comparing the
// finger x to the recorded chip positions.
private suspend fun PointerInputScope.detectPinnedAppDrag(
    livePinsState: MutableState<List<String>>,
    chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    haptics: HapticFeedbackController,
    currentSearch: State<String>,
    draggingMarker: MutableState<String?>,
    dragStartX: MutableFloatState,
    dragFingerX: MutableFloatState,
    dragInitialSlotLeft: MutableFloatState,
    releaseDrag: () -> Unit,
    livePins: MutableState<List<String>>
) = detectDragGesturesAfterLongPress(
    onDragStart = PinnedAppsScreenDragHandler(livePinsState, chipPositions, haptics, currentSearch, draggingMarker, dragStartX, dragFingerX, dragInitialSlotLeft),
    onDragEnd = PinnedAppsScreenDragRelease(releaseDrag),
    onDragCancel = PinnedAppsScreenDragCancel(releaseDrag),
    onDrag = { change, delta ->
        val marker = readDraggingMarker(draggingMarker) ?: return@detectDragGesturesAfterLongPress
        change.consume()
        writeDragFingerX(dragFingerX, getDragFingerX(dragFingerX) + delta.x)
        // Find which live chip the finger is currently hovering,
        // skipping the dragged chip itself. Chips without a recorded
        // position are skipped; past the last centre the chip goes last.
        val others = livePinsState.value.filter { it != marker }
        val targetIndex = run {
            // Index is into the list without the dragged chip, so it can go straight to add();
            // with no other chips it stays 0 and the order holds only the marker.
            for (i in others.indices) {
                val (left, w) = chipPositions[others[i]] ?: continue
                // E.g. left 100, width 60 gives centre 130: a finger at 120 puts the chip before
                // that one, at 140 after it.
                val centerX = left + w / 2f
                // The first chip in list order whose centre is right of the finger wins.
                if (getDragFingerX(dragFingerX) < centerX) return@run i
            }
            others.size
        }
        val newOrder = others.toMutableList().apply { add(targetIndex, marker) }
        if (newOrder != livePinsState.value) setLivePins(livePins, newOrder)
    }
)
