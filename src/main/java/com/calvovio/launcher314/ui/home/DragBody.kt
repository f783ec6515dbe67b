/*
 * Builds the callback run for each drag event, which adds the change to the velocity tracker and
 * the running total and consumes every change. Only when isSwipeDown is false and
 * swipeUpMovesDrawer is true does it mark dragging and move the sheet offset.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Drag handler: tracks velocity, accumulates distance, and drives the sheet.
 */
internal fun dragBody(
    velocityTracker: VelocityTracker,
    totalDragAmount: Ref.FloatRef,
    isSwipeDown: Boolean,
    swipeUpMovesDrawer: Boolean,
    drawerRangePx: Float,
    isDragging: MutableState<Boolean>,
    dragShift: MutableFloatState
): (PointerInputChange, Float) -> Unit = { change, dragAmount ->
    velocityTracker.addPointerInputChange(change)
    totalDragAmount.element += dragAmount
    if (!isSwipeDown && swipeUpMovesDrawer) {
        setDraggingState(isDragging, true)
        // The shift is clamped to 0..drawerRangePx, and a negative dragAmount lowers it. For
        // example, with a range of 1000, a shift of 50 and a dragAmount of -80, the sum is -30,
        // which is clamped to 0.
        val newVal = (dragShiftValue(dragShift) + dragAmount).coerceIn(0f, drawerRangePx)
        setDragShift(dragShift, newVal)
    }
    change.consume()
}
