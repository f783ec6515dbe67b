/*
 * Text-change callback that writes each string it receives into the shared custom-label state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class LabelChange(private val customLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { setCustomLabel(customLabel, it) }
}
