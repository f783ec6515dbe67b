/*
 * Commits the typed size: text that parses to 1..999 becomes iconAsTextSizeSp, anything else such
 * as 0 clears it to null, and the picker then closes.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class ConfirmIconTextSizeAction(
    private val pendingSize: MutableState<String>,
    private val iconAsTextSizeSp: MutableState<Int?>,
    private val showIconTextSizePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { iconAsTextSizeSp.value = pendingSize.value.toIntOrNull()?.takeIf { it in 1..999 }; showIconTextSizePicker.value = false }
}
