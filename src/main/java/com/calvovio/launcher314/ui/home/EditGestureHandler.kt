package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** Suspending pointer handler that exits edit mode on tap-outside (a click, not a
 * drag). If the down lands inside the active edit bounds (expanded by a handle
 * pad), it is ignored; otherwise a movement > touchSlop is treated as a drag and
 * does not dismiss. */
internal class EditGestureHandler(
    private val density: Density,
    private val activeEditBoundsState: MutableState<Rect?>,
    private val editingPackageNameState: MutableState<String?>,
    private val activeEditIconCenterState: MutableState<Offset?>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // An 18dp pad keeps taps on handles just outside the bounds from ending edit mode.
        val handlePadPx = with(density) { 18.dp.toPx() }
        scope.awaitEachGesture {
            // requireUnconsumed = false, so a down already consumed by a child still counts as a
            // tap outside.
            val down = awaitFirstDown(requireUnconsumed = false)
            val currentBounds = activeEditBoundsState.value
            if (currentBounds != null) {
                val expanded = Rect(
                    left = currentBounds.left - handlePadPx,
                    top = currentBounds.top - handlePadPx,
                    right = currentBounds.right + handlePadPx,
                    bottom = currentBounds.bottom + handlePadPx
                )
                // Downs inside the padded bounds are left unconsumed for the editor's own
                // handlers.
                if (expanded.contains(down.position)) return@awaitEachGesture
            }
            // Consumed so content underneath doesn't also react to this touch.
            down.consume()
            var movedBeyondSlop = false
            val slop = viewConfiguration.touchSlop
            val downPos = down.position
            var event = awaitPointerEvent()
            while (true) {
                // Pointer gone from the event: end the gesture without dismissing
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                // Once past slop, the gesture stays a drag even if the pointer returns to where it
                // started.
                if (change.pressed) {
                    val delta = (change.position - downPos).getDistance()
                    if (delta > slop) movedBeyondSlop = true
                    change.consume()
                    event = awaitPointerEvent()
                    continue
                }
                // A release within slop is a tap, so all three edit fields are cleared together to
                // leave edit mode.
                if (!movedBeyondSlop) {
                    editingPackageNameState.value = null
                    activeEditBoundsState.value = null
                    activeEditIconCenterState.value = null
                }
                change.consume()
                break
            }
        }
    }
}
