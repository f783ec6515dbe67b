package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.helpers.HapticFeedbackController

// Detects which chip was grabbed and seeds drag state. On hit we read the
// chip's last-known layout slot from chipPositions — its slot far-left
// edge within the row — and store it as the initial slot left.
internal class DragStartListener(
    private val chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    private val haptics: HapticFeedbackController,
    private val liveTabsState: MutableState<List<DrawerTab>>,
    private val draggingIdState: MutableState<String?>,
    private val dragMovedState: MutableState<Boolean>,
    private val dragStartXState: MutableFloatState,
    private val dragFingerXState: MutableFloatState,
    private val dragInitialSlotLeftState: MutableFloatState,
) : ((Offset) -> Unit) {
    override fun invoke(offset: Offset) {
        // Chips with no recorded position are skipped. Both range ends are inclusive, so a shared
        // edge goes to the chip earlier in tab order.
        val hitId = liveTabsState.value.firstOrNull { tab ->
            val (left, width) = chipPositions[tab.id] ?: return@firstOrNull false
            offset.x in left.toFloat()..(left + width).toFloat()
        }?.id
        if (hitId != null) {
            draggingIdState.value = hitId
            dragMovedState.value = false
            // Start and finger X begin equal, so the slop check measures travel from the press
            // point.
            dragStartXState.floatValue = offset.x
            dragFingerXState.floatValue = offset.x
            val slotLeft = chipPositions[hitId]?.first ?: 0
            dragInitialSlotLeftState.floatValue = slotLeft.toFloat()
            haptics.performLongPress()
        } else {
            // A miss clears draggingId, and DragMoveListener then returns early for the whole
            // gesture.
            draggingIdState.value = null
        }
    }
}
