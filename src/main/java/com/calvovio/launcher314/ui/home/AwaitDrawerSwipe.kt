package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.GestureUiCallbacks
import com.calvovio.launcher314.data.dispatch
import com.calvovio.launcher314.data.getGestureAction
import com.calvovio.launcher314.data.getGestureEnabled
import com.calvovio.launcher314.ui.widgets.DetachedEditState
import com.calvovio.launcher314.ui.widgets.WidgetTouchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Single-pointer vertical swipe detection for the app drawer.
 *
 * Direction is decided by comparing accumulated |dx| vs |dy| once the total
 * displacement exceeds touchSlop. If vertical wins, the pointer is taken over
 * (consumed) and followed; if horizontal wins, the gesture is dropped.
 */
internal suspend fun AwaitPointerEventScope.awaitDrawerSwipe(
    swipeUpY: Animatable<Float, AnimationVector1D>,
    drawerRangePx: Float,
    swipeDownEnabled: Boolean,
    context: Context,
    actionThreshold: Float,
    coroutineScope: CoroutineScope,
    showAppDrawer: MutableState<Boolean>,
    drawerClosing: MutableState<Boolean>,
    isFolderOpen: MutableState<Boolean>,
    dragShift: MutableFloatState,
    isDrawerDragging: MutableState<Boolean>,
    gestureUiCallbacks: GestureUiCallbacks,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // A widget owns this touch: wait until every pointer is released.
    if (WidgetTouchState.isWidgetTouchActive) {
        var event = awaitPointerEvent()
        while (event.changes.any { it.pressed }) event = awaitPointerEvent()
        return
    }
    // Detached widget is in edit mode: wait until every pointer is released.
    if (DetachedEditState.isEditing()) {
        var event = awaitPointerEvent()
        while (event.changes.any { it.pressed }) event = awaitPointerEvent()
        return
    }
    // Drawer is (mostly) open or a folder is open: wait until every pointer is released.
    if (showAppDrawer.value && !drawerClosing.value && swipeUpY.value <= drawerRangePx * 0.9f || isFolderOpen.value) {
        var event = awaitPointerEvent()
        while (event.changes.any { it.pressed }) event = awaitPointerEvent()
        return
    }

    val touchSlop = viewConfiguration.touchSlop
    // While the pager or the dock is settling, listen on the Initial pass and
    // ignore consumption by other listeners.
    val externalSettle = HomePagerSwipeState.isSettling ||
        HomePagerSwipeState.isDockSettling

    // The Initial pass sees events before children that might consume them while the pager or dock
    // settles.
    val pass = if (externalSettle) PointerEventPass.Initial else PointerEventPass.Main
    // Follow the down pointer until it passes touch slop; give up if it
    // disappears, is released or moves mostly horizontally.
    var trackedChange: PointerInputChange? = null
    var totalDx = 0f
    var totalDy = 0f

    var event = awaitPointerEvent(pass)
    while (trackedChange == null) {
        val c = event.changes.firstOrNull { it.id == down.id } ?: return
        if (!c.pressed) return
        // Skip if already consumed by another listener (unless settling).
        if (c.isConsumed && !externalSettle) return

        val (dx, dy) = if (externalSettle) {
            c.positionChangeIgnoreConsumed()
        } else {
            c.positionChange()
        }
        totalDx += dx
        totalDy += dy
        // Squared distances avoid a square root. With touchSlop 8 the limit is 64, and dx 5, dy 7
        // gives 74, which passes.
        val distanceSquared = totalDx * totalDx + totalDy * totalDy
        if (distanceSquared > touchSlop * touchSlop) {
            // A tie between |dy| and |dx| counts as horizontal and drops the gesture.
            if (abs(totalDy) > abs(totalDx)) {
                // Vertical wins — take over this pointer.
                c.consume()
                trackedChange = c
            } else {
                // Horizontal wins — give up the gesture.
                return
            }
        }
        if (trackedChange == null) {
            event = awaitPointerEvent(pass)
        }
    }

    // Y grows downward, so a positive total means a swipe down. The direction is fixed here and
    // never changes later in the drag.
    val isDownSwipe = totalDy > 0
    val swipeDownEnabledForThis = isDownSwipe && swipeDownEnabled

    // This is seeded with the slop-phase movement, so the thresholds count distance travelled
    // before takeover. It is never actually clamped.
    var clampedY = totalDy
    // The tracker starts with the sample that crossed slop, so the release velocity includes it.
    val velocityTracker = VelocityTracker().apply { addPointerInputChange(trackedChange) }

    val swipeUpEnabledForThis = getGestureEnabled(context, GestureId.SWIPE_UP)
    val swipeUpIsOpenDrawer = swipeUpEnabledForThis &&
        getGestureAction(context, GestureId.SWIPE_UP) is GestureAction.OpenDrawer

    // Swipe up opens the drawer: start dragging it from its current position.
    if (!swipeDownEnabledForThis && swipeUpIsOpenDrawer) {
        // Seeded from swipeUpY so the drag continues from the drawer's current offset instead of
        // jumping. The slop movement is then applied, kept within 0..drawerRangePx.
        dragShift.floatValue = swipeUpY.value
        isDrawerDragging.value = true
        showAppDrawer.value = true
        dragShift.floatValue = (dragShift.floatValue + clampedY).coerceIn(0f, drawerRangePx)
    }

    // Consumed so detectors on later passes treat this pointer as taken.
    trackedChange.consume()

    // Applies one vertical drag sample: records velocity, accumulates the drag
    // and moves the drawer along while a swipe up is opening it.
    val dragBody: (PointerInputChange, Float) -> Unit = { change, deltaY ->
        velocityTracker.addPointerInputChange(change)
        clampedY += deltaY
        if (!swipeDownEnabledForThis && swipeUpIsOpenDrawer && isDrawerDragging.value) {
            dragShift.floatValue = (dragShift.floatValue + deltaY).coerceIn(0f, drawerRangePx)
        }
    }

    // True when the pointer was released normally, false when it was lost.
    val success: Boolean =
        if (!externalSettle) {
            // This returns false when another detector consumes the pointer before it is released.
            verticalDrag(trackedChange.id) { change ->
                dragBody(change, change.positionChange().y)
                change.consume()
            }
        } else {
            // Settling: follow the pointer on the Initial pass without consuming it.
            var released = false
            while (true) {
                val ev = awaitPointerEvent(PointerEventPass.Initial)
                // If the pointer vanishes without a release, released stays false and the drag is
                // treated as lost.
                val ourChange = ev.changes.firstOrNull { it.id == trackedChange.id } ?: break
                if (!ourChange.pressed) {
                    released = true
                    break
                }
                dragBody(ourChange, ourChange.positionChangeIgnoreConsumed().y)
            }
            released
        }

    if (success) {
        if (swipeDownEnabledForThis) {
            // Either distance past actionThreshold or a downward velocity above 600 px/s fires the
            // action. A lost swipe down does nothing.
            if (clampedY > actionThreshold || velocityTracker.calculateVelocity().y > 600f) {
                dispatch(getGestureAction(context, GestureId.SWIPE_DOWN), context, gestureUiCallbacks)
            }
        } else {
            // Velocity is read before launching, so the coroutine uses the value at the moment of
            // release.
            val velocityY = velocityTracker.calculateVelocity().y
            coroutineScope.launch {
                swipeUpRelease(
                    swipeUpMovesDrawer = swipeUpIsOpenDrawer,
                    swipeUpY = swipeUpY,
                    context = context,
                    drawerRangePx = drawerRangePx,
                    velocityY = velocityY,
                    swipeUpEnabled = swipeUpEnabledForThis,
                    totalDragAmount = clampedY,
                    dragThresholdPx = actionThreshold,
                    gestureUi = gestureUiCallbacks,
                    dragShift = dragShift,
                    isDragging = isDrawerDragging,
                    showAppDrawer = showAppDrawer,
                    isClosing = drawerClosing,
                )
            }
        }
    } else if (!swipeDownEnabledForThis) {
        // Pointer was lost mid-drag: put the drawer back.
        coroutineScope.launch {
            swipeUpSnapBack(
                swipeUpMovesDrawer = swipeUpIsOpenDrawer,
                swipeUpY = swipeUpY,
                drawerRangePx = drawerRangePx,
                dragShift = dragShift,
                isDragging = isDrawerDragging,
                showAppDrawer = showAppDrawer,
                context = context,
                isClosing = drawerClosing,
            )
        }
    }
}
