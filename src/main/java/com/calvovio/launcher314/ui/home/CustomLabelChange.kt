/*
 * Callback object that writes each new label string it receives into the shared customLabel state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class CustomLabelChange(
    private val customLabel: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { customLabel.value = it }
}
