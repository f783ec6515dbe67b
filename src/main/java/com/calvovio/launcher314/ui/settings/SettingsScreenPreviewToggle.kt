/*
 * Click handler that inverts the launcher preview's expanded flag on every call, toggling it
 * between open and closed.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class SettingsScreenPreviewToggle(
    private val launcherPreviewExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        launcherPreviewExpanded.value = !launcherPreviewExpanded.value
    }
}
