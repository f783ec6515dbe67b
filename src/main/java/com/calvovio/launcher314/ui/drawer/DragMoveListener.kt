package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// Each drag delta:
//   - accumulate raw delta into dragFingerX (the finger's subjective
//     horizontal position, used to drive reorder via midpoint compare)
//   - flip dragMoved on once the finger has travelled past touchSlop
//     from its drag origin
//   - compute reorder from dragFingerX: walk the non-dragged chips;
//     the first one whose center is to the RIGHT of our finger becomes
//     the drop slot.
internal class DragMoveListener(
    private val scope: PointerInputScope,
    private val chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    private val draggingIdState: MutableState<String?>,
    private val dragFingerXState: MutableFloatState,
    private val dragStartXState: MutableFloatState,
    private val dragMovedState: MutableState<Boolean>,
    private val liveTabsState: MutableState<List<DrawerTab>>,
) : ((PointerInputChange, Offset) -> Unit) {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // With no chip grabbed, the event is left unconsumed.
        val dragId = draggingIdState.value ?: return
        change.consume()
        // offset is a per-event delta, and summing from the press X gives the absolute finger X.
        dragFingerXState.floatValue += offset.x
        val moved = Math.abs(dragFingerXState.floatValue - dragStartXState.floatValue) >
            scope.viewConfiguration.touchSlop
        // Once set, this stays true for the gesture, even if the finger returns inside slop.
        if (moved) dragMovedState.value = true
        val current = liveTabsState.value
        val dragged = current.firstOrNull { it.id == dragId } ?: return
        val others = current.filter { it.id != dragId }
        // This defaults to the end, so a finger past every center drops last. Example: centers 50,
        // 150, 250 with finger 180 give index 2.
        var insertIdx = others.size
        for (i in others.indices) {
            val (left, width) = chipPositions[others[i].id] ?: continue
            val center = left + width / 2f
            if (dragFingerXState.floatValue < center) { insertIdx = i; break }
        }
        val newTabs = others.toMutableList().apply { add(insertIdx, dragged) }
        // Only ids are compared, and state is written only on a real reorder.
        if (newTabs.map { it.id } != current.map { it.id }) {
            liveTabsState.value = newTabs
        }
    }
}
