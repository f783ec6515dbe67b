/*
 * Runs one pointer gesture on a grid cell. A short press reports a tap. A long press opens either
 * the bulk menu or the context menu, flashes an overlay and plays haptic feedback. After a long
 * press, moving beyond touchSlop from the down point starts a drag and sends per-event deltas to
 * onDrag while checkIsDragOwner holds. The shared flags are reset on every exit path.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import com.calvovio.launcher314.helpers.HapticFeedbackController
import kotlin.math.sqrt

// Handles one full gesture on a grid cell: down on the cell -> long-press
// detection -> menu triggers -> drag dispatch -> release.
internal suspend fun AwaitPointerEventScope.awaitDragGesture(
    isAnyDragActive: () -> Boolean,
    hapticFeedback: HapticFeedbackController,
    touchSlop: Float,
    checkIsDragOwner: () -> Boolean,
    onDrag: (Offset) -> Unit,
    onDragEnd: () -> Unit,
    onTap: () -> Unit,
    isFingerDown: MutableState<Boolean>,
    isLongPressActive: MutableState<Boolean>,
    currentSelectionModeActive: State<Boolean>,
    currentSelectedCount: State<Int>,
    showBulkMenu: MutableState<Boolean>,
    showContextMenu: MutableState<Boolean>,
    flashOverlay: MutableState<Boolean>,
    currentOnDragStart: State<() -> Unit>
) {
    // requireUnconsumed = false lets a down already consumed by another handler still start this
    // gesture.
    val down = awaitFirstDown(requireUnconsumed = false)
    val downPos = down.position
    if (downPos.x < 0f || downPos.x > size.width ||
        downPos.y < 0f || downPos.y > size.height) return  // Ignore touches outside the cell
    isFingerDown.value = true
    val longPress = awaitLongPressOrCancellation(down.id)
    if (longPress == null) {
        isFingerDown.value = false
        // A null long press can mean release or cancellation, so onTap fires only when the first
        // change is no longer pressed.
        val upEvent = currentEvent.changes.firstOrNull()
        if (upEvent != null && !upEvent.pressed) onTap()
        return
    }
    // Another cell may already own a drag; don't enter long-press mode then.
    if (isAnyDragActive()) {
        isFingerDown.value = false
        return
    }
    isLongPressActive.value = true
    // With selection mode on but zero items selected, the context menu opens instead.
    if (currentSelectionModeActive.value && currentSelectedCount.value > 0) {
        showBulkMenu.value = true
    } else {
        showContextMenu.value = true
    }
    flashOverlay.value = true
    hapticFeedback.performLongPress()
    var dragStarted = false
    // Position of the previous drag step; onDrag receives the delta since then.
    var lastDragPos = Offset.Zero
    var shouldExit = false

    try {
        while (!shouldExit) {
            val event = awaitPointerEvent()
            // Changes from other pointers are skipped, so only the original finger drives the
            // gesture.
            val change = event.changes.firstOrNull { it.id == down.id } ?: continue

            if (!change.pressed) {
                // onDragEnd is sent only if this cell still owns the drag when the finger lifts.
                if (dragStarted && checkIsDragOwner()) {
                    onDragEnd()
                }
                shouldExit = true
                continue
            }

            val dx = change.position.x - downPos.x
            val dy = change.position.y - downPos.y
            val distance = sqrt(dx * dx + dy * dy)

            // Distance is measured from the original down point, e.g. slop 8 and a move of (6,6)
            // gives about 8.49, which starts the drag.
            if (distance > touchSlop && !dragStarted) {
                dragStarted = true
                showContextMenu.value = false
                currentOnDragStart.value.invoke()
                // Resetting lastDragPos here makes the first delta zero, so travel inside the slop
                // never reaches onDrag.
                lastDragPos = change.position
            }

            if (dragStarted && checkIsDragOwner()) {
                // Changes are consumed only while owning the drag, leaving them to other handlers
                // otherwise.
                change.consume()
                val dragOffset = Offset(
                    change.position.x - lastDragPos.x,
                    change.position.y - lastDragPos.y
                )
                lastDragPos = change.position
                onDrag(dragOffset)
            }
        }
    } catch (e: Exception) {
        // Catching Exception includes coroutine cancellation, so a started drag is still ended
        // before the exception is passed on.
        if (dragStarted && checkIsDragOwner()) {
            onDragEnd()
        }
        throw e
    } finally {
        isLongPressActive.value = false
        isFingerDown.value = false
    }
}
