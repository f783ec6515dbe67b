/*
 * Click handler that flips the icon and text section's expanded flag on each call.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class SettingsScreenIconTextSectionToggle(
    private val iconTextSectionExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        iconTextSectionExpanded.value = !iconTextSectionExpanded.value
    }
}
