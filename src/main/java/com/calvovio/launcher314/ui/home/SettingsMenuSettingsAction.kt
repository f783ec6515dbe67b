package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** Settings in the launcher settings menu — closes the menu and fires the
 *  caller's onOpenSettings callback. */
internal class SettingsMenuSettingsAction(
    private val onOpenSettings:             () -> Unit,
    private val showLauncherSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The menu is hidden before the callback runs, so it is already closed whatever the
        // callback opens.
        writeShowLauncherSettingsMenu(showLauncherSettingsMenuState, false)
        onOpenSettings()
    }
}
