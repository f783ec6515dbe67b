/*
 * Gives composables a HapticFeedbackController wrapping the composition's current HapticFeedback,
 * kept across recompositions.
 */
package com.calvovio.launcher314.helpers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalHapticFeedback

@Composable
fun rememberHapticFeedback(): HapticFeedbackController {
    val haptic = LocalHapticFeedback.current
    // Keyed on haptic, so a new controller is built only when the provided HapticFeedback instance
    // changes.
    return remember(haptic) { HapticFeedbackController(haptic) }
}
