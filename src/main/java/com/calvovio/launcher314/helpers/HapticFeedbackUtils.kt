package com.calvovio.launcher314.helpers

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Utility functions for providing consistent haptic feedback across the app
 */
object HapticFeedbackUtils {

    /**
     * Performs the standard long press haptic feedback
     * @param hapticFeedback The haptic feedback context
     */
    fun performLongPressHaptic(hapticFeedback: HapticFeedback) {
        // Not composable and holds no state, so callers may pass a captured HapticFeedback from
        // gesture or event callbacks.
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }

    /**
     * Performs the standard text handle move haptic feedback
     * @param hapticFeedback The haptic feedback context
     */
    fun performTextHandleMoveHaptic(hapticFeedback: HapticFeedback) {
        // The feedback type alone decides which effect plays.
        hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
}
