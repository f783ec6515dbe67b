package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** Widgets in the launcher settings menu — closes the menu and fires the
 *  caller's onOpenWidgets callback. */
internal class SettingsMenuWidgetsAction(
    private val onOpenWidgets:              () -> Unit,
    private val showLauncherSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The menu is hidden before the callback runs, so it is already closed whatever the
        // callback opens.
        writeShowLauncherSettingsMenu(showLauncherSettingsMenuState, false)
        onOpenWidgets()
    }
}
