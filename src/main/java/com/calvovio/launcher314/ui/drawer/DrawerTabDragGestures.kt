/*
 * Runs the long-press-then-drag detector for the tab strip and wires each phase to a listener that
 * shares the caller's state holders. On start, the chip under the finger is found from
 * chipPositions, and the drag id and the start and finger x are seeded. On each move, the finger x
 * advances and liveTabsState is reordered around it. End and cancel both call releaseDrag, and the
 * call suspends while detection runs.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.pointer.PointerInputScope
import com.calvovio.launcher314.helpers.HapticFeedbackController

// Long-press + drag gesture handler for the tab strip.
// On long-press over a chip, start a drag; on move, live-preview
// reorder. On end or cancel, wrap up via releaseDrag.
internal suspend fun androidx.compose.ui.input.pointer.PointerInputScope.drawerTabDragGestures(
    chipPositions: SnapshotStateMap<String, Pair<Int, Int>>,
    haptics: HapticFeedbackController,
    liveTabsState: MutableState<List<DrawerTab>>,
    draggingIdState: MutableState<String?>,
    dragMovedState: MutableState<Boolean>,
    dragStartXState: MutableFloatState,
    dragFingerXState: MutableFloatState,
    dragInitialSlotLeftState: MutableFloatState,
    releaseDrag: () -> Unit,
) {
    // Start and move share the same holders, so a press outside every chip leaves draggingIdState
    // null and later moves do nothing.
    detectDragGesturesAfterLongPress(
        onDragStart = DragStartListener(
            chipPositions = chipPositions,
            haptics = haptics,
            liveTabsState = liveTabsState,
            draggingIdState = draggingIdState,
            dragMovedState = dragMovedState,
            dragStartXState = dragStartXState,
            dragFingerXState = dragFingerXState,
            dragInitialSlotLeftState = dragInitialSlotLeftState,
        ),
        onDragEnd = ReleaseDragOnEnd(releaseDrag),
        onDragCancel = ReleaseDragOnCancel(releaseDrag),
        onDrag = DragMoveListener(
            scope = this,
            chipPositions = chipPositions,
            draggingIdState = draggingIdState,
            dragFingerXState = dragFingerXState,
            dragStartXState = dragStartXState,
            dragMovedState = dragMovedState,
            liveTabsState = liveTabsState,
        ),
    )
}
