/*
 * Adds each vertical drag delta into the shared swipeOffset. It calls onOpenAppDrawer once the sum
 * passes the threshold upward, then sets the sum back to zero.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

// Vertical swipe drag handler for swipe-up gesture detection
internal class LauncherScreenSwipeDragHandler(
    private val swipeThreshold: Float,
    private val onOpenAppDrawer: () -> Unit,
    private val swipeOffset: MutableFloatState,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        swipeOffset.floatValue += dragAmount.y
        // Upward movement is negative y. With a threshold of 100, deltas of -60 then -50 give
        // -110, which fires.
        if (swipeOffset.floatValue < -swipeThreshold) {
            onOpenAppDrawer()
            swipeOffset.floatValue = 0f
        }
    }
}
