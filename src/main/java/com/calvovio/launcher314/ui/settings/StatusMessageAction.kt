/*
 * Callback that writes each received message into statusMessageState, replacing any earlier status
 * text.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class StatusMessageAction(
    val statusMessageState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        statusMessageState.value = message
    }
}
