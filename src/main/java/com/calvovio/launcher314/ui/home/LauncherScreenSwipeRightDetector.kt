/*
 * Tracks a gesture only if it starts on a page whose index modulo totalPages is 0, lands above the
 * dock, and has SWIPE_RIGHT enabled with an action other than None. Once it moves right past
 * touchSlop, its changes are consumed for later passes. On release, the action runs if the
 * furthest rightward travel exceeded a fifth of the width.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.GestureUiCallbacks
import com.calvovio.launcher314.data.dispatch
import com.calvovio.launcher314.data.getGestureAction
import com.calvovio.launcher314.data.getGestureEnabled
import kotlin.math.abs

// Swipe-right gesture detector. Watches pointer events in Initial pass and
// dispatches the configured swipe_right action on completion.
internal class LauncherScreenSwipeRightDetector(
    private val pagerState: PagerState,
    private val gestureUiCallbacks: GestureUiCallbacks?,
    private val context: Context,
    private val touchSlop: Float,
    private val totalPages: MutableIntState,
    private val rootBoxTopY: MutableFloatState,
    private val dockTopY: MutableFloatState,
) {
    suspend fun AwaitPointerEventScope.detect() {
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // coerceAtLeast(1) prevents a modulo by zero while totalPages is 0. With 3 pages, page 6
        // gives 0 and counts as the first page.
        val currentMod = pagerState.currentPage.mod(totalPages.intValue.coerceAtLeast(1))
        if (currentMod != 0) return
        val ui = gestureUiCallbacks ?: return
        // Adding rootBoxTopY to the local y puts the touch on the same axis as dockTopY.
        val absoluteY = down.position.y + rootBoxTopY.floatValue
        if (absoluteY >= dockTopY.floatValue) return
        if (!getGestureEnabled(context, GestureId.SWIPE_RIGHT)) return
        val action = getGestureAction(context, GestureId.SWIPE_RIGHT)
        if (action is GestureAction.None) return

        val startX = down.position.x
        val startY = down.position.y
        var maxDx = 0f
        var isSwiping = false

        var event = awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            val change = event.changes.find { it.id == down.id }
            if (change == null) break
            // If a change was consumed before this detector claimed the swipe, another handler
            // already took the gesture.
            if (change.isConsumed && !isSwiping) return
            val dx = change.position.x - startX
            val dy = change.position.y - startY

            if (!isSwiping) {
                // A mostly vertical move beyond touchSlop stops tracking and leaves the gesture to
                // other handlers.
                if (abs(dy) > touchSlop && abs(dy) > abs(dx)) return
                val mod = pagerState.currentPage.mod(totalPages.intValue.coerceAtLeast(1))
                if (mod != 0) return
                if (dx > touchSlop) {
                    change.consume()
                    isSwiping = true
                }
            } else {
                change.consume()
            }

            if (dx > maxDx) maxDx = dx
            // Release ends the loop after its position is recorded. A missing pointer id also ends
            // it.
            if (!change.pressed) break
            event = awaitPointerEvent(PointerEventPass.Initial)
        }

        // The limit is a fifth of the node's width: at 1080 px wide, maxDx must exceed 216.
        val thirdOfScreen = size.width * 0.2f
        if (isSwiping && maxDx > thirdOfScreen) {
            dispatch(action, context, ui)
        }
    }
}
