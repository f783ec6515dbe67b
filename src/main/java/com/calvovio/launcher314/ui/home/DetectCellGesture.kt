/*
 * Handles one pointer gesture on a grid cell: a long press gives haptic feedback and reports the
 * press point offset by the cell's position, while anything else counts as a tap.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.helpers.HapticFeedbackController

internal suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.detectCellGesture(
    isAnyDragActive: () -> Boolean,
    hapticFeedback: HapticFeedbackController,
    onLongPress: (Offset) -> Unit,
    onTap: () -> Unit,
    cellPosition: MutableState<Offset>
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    val pos = down.position
    // Touches outside the cell's measured size are ignored; points exactly on an edge count as
    // inside.
    if (pos.x < 0 || pos.x > size.width || pos.y < 0 || pos.y > size.height) return
    val longPress = awaitLongPressOrCancellation(down.id)
    if (longPress != null) {
        // A long press made while any drag is active does nothing.
        if (isAnyDragActive()) return
        // For example, a cell at (100, 200) pressed at local (10, 5) reports (110, 205).
        val absolutePos = cellPosition.value + longPress.position
        hapticFeedback.performLongPress()
        onLongPress(absolutePos)
    } else {
        // A null result means the pointer lifted before the timeout or the gesture was cancelled;
        // both reach here.
        onTap()
    }
}
