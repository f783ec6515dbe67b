/*
 * Ends a swipe-up gesture by syncing the animated offset, clearing dragging, and then choosing an
 * outcome. It either shows the drawer and settles to 0, or hides it and settles to drawerRangePx.
 * In the second case it then dispatches any other configured swipe-up action if the total drag
 * passed the threshold.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.GestureAction
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.data.GestureUiCallbacks
import com.calvovio.launcher314.data.dispatch
import com.calvovio.launcher314.data.getGestureAction
import kotlin.jvm.internal.Ref

/**
 * Decides whether to open the drawer or snap back, then settles.
 */
internal suspend fun swipeUpRelease(
    swipeUpMovesDrawer: Boolean,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    context: Context,
    drawerRangePx: Float,
    velocityY: Float,
    swipeUpEnabled: Boolean,
    totalDragAmount: Float,
    dragThresholdPx: Float,
    gestureUi: GestureUiCallbacks,
    dragShift: MutableFloatState,
    isDragging: MutableState<Boolean>,
    showAppDrawer: MutableState<Boolean>,
    isClosing: MutableState<Boolean>
) {
    // The offset follows dragShift during the drag, so it is copied into swipeUpY so that the
    // settle starts where the finger left the sheet.
    if (swipeUpMovesDrawer) swipeUpY.snapTo(dragShiftValue(dragShift))
    setDraggingState(isDragging, false)
    val swipeUpAction = getGestureAction(context, GestureId.SWIPE_UP)
    // An offset of 0 is fully open and drawerRangePx is closed. For example, a range of 1000 and
    // an offset of 500 give a progress of 0.5.
    val openProgress = 1f - swipeUpY.value / drawerRangePx
    // A fast fling decides on its own: a velocity of -700 opens and 700 closes. Between -600 and
    // 600, a progress above 0.4 opens.
    val shouldOpenDrawer = velocityY < -600f || (velocityY <= 600f && openProgress > 0.4f)

    if (shouldOpenDrawer && swipeUpAction is GestureAction.OpenDrawer) {
        setShowAppDrawer(showAppDrawer, true)
        settleDrawer(drawerRangePx, swipeUpY, context, isClosing, target = 0f, velocityHint = velocityY)
    } else {
        setShowAppDrawer(showAppDrawer, false)
        settleDrawer(drawerRangePx, swipeUpY, context, isClosing, target = drawerRangePx, velocityHint = velocityY)
        // Runs only after the settle returns. For example, with a threshold of 100, a total of
        // -150 dispatches and -50 does not.
        if (swipeUpEnabled && swipeUpAction !is GestureAction.OpenDrawer &&
            swipeUpAction != GestureAction.None &&
            totalDragAmount < -dragThresholdPx) {
            dispatch(swipeUpAction, context, gestureUi)
        }
    }
}
