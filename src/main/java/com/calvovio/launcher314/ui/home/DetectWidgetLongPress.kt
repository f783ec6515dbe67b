/*
 * Watches one pointer gesture on a widget and, on a long press inside its bounds, plays haptic
 * feedback and opens the widget menu through the shared state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.helpers.HapticFeedbackController

internal suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.detectWidgetLongPress(
    hapticFeedback: HapticFeedbackController,
    showWidgetMenu: MutableState<Boolean>,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // Only handle touches that are within this widget's own bounds.
    val pos = down.position
    if (pos.x < 0 || pos.x > size.width || pos.y < 0 || pos.y > size.height) return
    val longPress = awaitLongPressOrCancellation(down.id)
    // Null means the pointer lifted early or the gesture was cancelled, so the menu stays closed.
    if (longPress != null) {
        hapticFeedback.performLongPress()
        showWidgetMenu.value = true
    }
}
