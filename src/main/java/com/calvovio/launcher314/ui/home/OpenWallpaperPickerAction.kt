/*
 * Callback that first sets showWallpaperPickDialog to false and then calls openWallpaperPicker
 * with the stored context.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.helpers.openWallpaperPicker

internal class OpenWallpaperPickerAction(
    private val context: Context,
    private val showWallpaperPickDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // The dialog flag is cleared before the picker is opened.
        setShowWallpaperPickDialog(showWallpaperPickDialog, false)
        openWallpaperPicker(context)
    }
}
