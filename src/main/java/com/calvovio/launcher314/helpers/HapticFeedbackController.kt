package com.calvovio.launcher314.helpers

import androidx.compose.ui.hapticfeedback.HapticFeedback

/**
 * Wraps Compose's [HapticFeedback] with the launcher's two feedback kinds; see [HapticFeedbackUtils].
 */
class HapticFeedbackController(private val haptic: HapticFeedback) {
    fun performLongPress() = HapticFeedbackUtils.performLongPressHaptic(haptic)

    fun performTextHandleMove() = HapticFeedbackUtils.performTextHandleMoveHaptic(haptic)
}
