/*
 * Turns a downward swipe, started while the drawer list is at its top, into a live drag of a
 * shared offset, then animates that offset to 0 or drawerRangePx on release. Pointer events are
 * read in the Initial pass, and every change is consumed once a drag starts, so children do not
 * also scroll. During a drag, dragShift holds the offset and isDrawerDragging is true. On settle,
 * swipeUpY is snapped to dragShift, the dragging flag is cleared, and settleDrawer animates from
 * there.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import com.calvovio.launcher314.ui.components.DrawerListState
import com.calvovio.launcher314.ui.components.DrawerScrollbarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal suspend fun PointerInputScope.drawerSwipeGesture(
    swipeUpY: Animatable<Float, AnimationVector1D>,
    drawerOpenSlackPx: Float,
    drawerRangePx: Float,
    coroutineScope: CoroutineScope,
    dragShift: MutableFloatState,
    showAppDrawer: MutableState<Boolean>,
    homeRefreshTrigger: MutableIntState,
    isDrawerDragging: MutableState<Boolean>,
    context: Context,
    drawerClosing: MutableState<Boolean>,
    isDrawerSearchActive: MutableState<Boolean>
) {
        // A drag only starts when it moves down past the touch slop, more
// vertically than horizontally, and within SCROLL_SUPPRESS_MS of the
// first down.
val SCROLL_SUPPRESS_MS = 350L
awaitEachGesture {
    // The Initial pass and requireUnconsumed = false let the gesture see the down even when
    // children would consume it.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Read once per gesture, so scrolling the list after the down does not change eligibility.
    val atTop = DrawerListState.isAtTopProvider()
    val velocityTracker = VelocityTracker()
    velocityTracker.addPointerInputChange(down)
    var dragging = false
    var settled = false
    var accDx = 0f
    var accDy = 0f
    val touchSlop = viewConfiguration.touchSlop

    // Velocity above 600 always targets drawerRangePx and velocity below -600 always targets 0.
    // Otherwise position decides: with range 1000, shift 500 and velocity 0, 500/1000 = 0.5 > 0.4,
    // so the target is 1000.
    fun settle(velocityY: Float) {
        settled = true
        val currentY = dragShift.floatValue
        val shouldOpen = velocityY > 600f ||
            (velocityY >= -600f && currentY / drawerRangePx > 0.4f)
        val targetValue = if (shouldOpen) drawerRangePx else 0f
        if (shouldOpen) {
            // These flags change at once, before the animation coroutine runs.
            showAppDrawer.value = false
            homeRefreshTrigger.intValue++
        }
        coroutineScope.launch {
            // The snap makes the animation start at the finger's last offset before
            // isDrawerDragging hands control back to swipeUpY.
            swipeUpY.snapTo(currentY)
            isDrawerDragging.value = false
            settleDrawer(drawerRangePx, swipeUpY, context, drawerClosing, targetValue, velocityY)
        }
    }

    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        // A missing tracked pointer ends the loop; the check after the loop still settles a drag.
        val change = event.changes.firstOrNull { it.id == down.id } ?: break
        if (!change.pressed) {
            if (dragging) {
                change.consume()
                settle(velocityTracker.calculateVelocity().y)
            }
            break
        }
        velocityTracker.addPointerInputChange(change)
        val dx = change.position.x - change.previousPosition.x
        val dy = change.position.y - change.previousPosition.y

        if (!dragging) {
            accDx += dx
            accDy += dy
            val timeOk = change.uptimeMillis - down.uptimeMillis < SCROLL_SUPPRESS_MS
            if (atTop && timeOk && accDy > touchSlop && accDy > abs(accDx)
                && !isDrawerDragging.value && !drawerClosing.value
                && swipeUpY.value <= drawerOpenSlackPx
                && !isDrawerSearchActive.value
                && !DrawerScrollbarState.isActive
            ) {
                dragging = true
                // Seeding from swipeUpY makes a drag that starts from a small offset, at most
                // drawerOpenSlackPx, continue without a jump.
                dragShift.floatValue = swipeUpY.value
                isDrawerDragging.value = true
            }
        }

        if (dragging) {
            change.consume()
            val rawShift = dragShift.floatValue + dy
            // With range 1000, shift 980 and dy 50, the raw 1030 is clamped to 1000.
            val clamped = rawShift.coerceIn(0f, drawerRangePx)
            dragShift.floatValue = clamped
        }
    }

    // If the tracked pointer went away while dragging, still settle
    if (dragging && !settled) {
        // Zero velocity makes the outcome depend only on the 0.4 position threshold.
        settle(0f)
    }
}
}
