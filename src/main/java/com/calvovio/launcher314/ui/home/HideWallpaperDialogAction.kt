/*
 * Callback that sets showWallpaperPickDialog to false, closing the wallpaper dialog and doing
 * nothing else.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HideWallpaperDialogAction(
    private val showWallpaperPickDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        setShowWallpaperPickDialog(showWallpaperPickDialog, false)
    }
}
