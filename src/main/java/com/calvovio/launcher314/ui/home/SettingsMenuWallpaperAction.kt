package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** Wallpaper in the launcher settings menu — closes the menu and opens the
 *  wallpaper picker dialog. */
internal class SettingsMenuWallpaperAction(
    private val showLauncherSettingsMenuState: MutableState<Boolean>,
    private val showWallpaperPickDialogState:  MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The menu is hidden first; both flags change in the same call, before any recomposition.
        writeShowLauncherSettingsMenu(showLauncherSettingsMenuState, false)
        writeShowWallpaperPickDialog(showWallpaperPickDialogState, true)
    }
}
