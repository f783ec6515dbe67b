/*
 * Closes the sheet without checking velocity, progress or the gesture action. It syncs the offset
 * from the drag shift, clears dragging, hides the drawer and settles to drawerRangePx.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Snaps the sheet back down with no threshold checks.
 */
internal suspend fun swipeUpSnapBack(
    swipeUpMovesDrawer: Boolean,
    swipeUpY: Animatable<Float, AnimationVector1D>,
    drawerRangePx: Float,
    dragShift: MutableFloatState,
    isDragging: MutableState<Boolean>,
    showAppDrawer: MutableState<Boolean>,
    context: Context,
    isClosing: MutableState<Boolean>
) {
    // dragBody writes dragShift only when swipeUpMovesDrawer is set, so only then does it hold an
    // offset to copy.
    if (swipeUpMovesDrawer) swipeUpY.snapTo(dragShiftValue(dragShift))
    setDraggingState(isDragging, false)
    setShowAppDrawer(showAppDrawer, false)
    settleDrawer(drawerRangePx, swipeUpY, context, isClosing, target = drawerRangePx, velocityHint = 0f)
}
