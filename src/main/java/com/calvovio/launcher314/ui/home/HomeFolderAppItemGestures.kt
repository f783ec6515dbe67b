package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import com.calvovio.launcher314.helpers.HapticFeedbackController
import kotlin.math.sqrt

internal suspend fun AwaitPointerEventScope.homeFolderAppItemGestures(
    hapticFeedback: HapticFeedbackController,
    touchSlop: Float,
    onDragStart: () -> Unit,
    onDrag: (Offset) -> Unit,
    onDragEnd: () -> Unit,
    onClick: () -> Unit,
    showContextMenu: MutableState<Boolean>
) {
    // requireUnconsumed = false still catches the press when a parent has already consumed the
    // down.
    val down = awaitFirstDown(requireUnconsumed = false)
    val downPos = down.position

    // Phase 1: wait for long press
    val longPress = awaitLongPressOrCancellation(down.id)
    if (longPress == null) {
        // Not a long press — if finger was released, it's a click; if moved, ignore (scroll)
        val up = currentEvent.changes.firstOrNull()
        if (up != null && !up.pressed) {
            onClick()
        }
        return
    }

    hapticFeedback.performLongPress()

    // Phase 2: wait for movement beyond touch slop to start drag,
    // or release to trigger context menu (short long-press without drag).
    var isDragging = false
    try {
        while (true) {
            val event = awaitPointerEvent()
            val change = event.changes.firstOrNull() ?: break
            if (!change.pressed) {
                // Finger lifted
                if (isDragging) {
                    onDragEnd()
                } else {
                    showContextMenu.value = true
                }
                break
            }

            // Slop is measured from the first touch point, not per event: moving (3, 4) gives a
            // distance of 5.
            val delta = change.position - downPos
            val dist = sqrt(delta.x * delta.x + delta.y * delta.y)
            if (!isDragging && dist > touchSlop) {
                isDragging = true
                onDragStart()
            }
            if (isDragging) {
                // Drag deltas are per event, so movement before the slop was crossed never reaches
                // onDrag.
                val dragDelta = change.position - change.previousPosition
                // Consuming keeps parent scroll handlers from also moving.
                change.consume()
                onDrag(dragDelta)
            }
        }
    } catch (e: Exception) {
        // Cancellation also lands here, so an active drag still gets its end callback.
        if (isDragging) onDragEnd()
        throw e
    }
}
