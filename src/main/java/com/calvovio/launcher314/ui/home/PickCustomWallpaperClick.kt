/*
 * Closes the wallpaper pick dialog, then launches the photo picker limited to images; the picked
 * Uri, or null on cancel, goes to the launcher's result callback.
 */
package com.calvovio.launcher314.ui.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickCustomWallpaperClick(
    private val pickCustomWallpaper: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val showWallpaperPickDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Cleared first, so the dialog is already hidden when the picker returns.
        showWallpaperPickDialog.value = false
        pickCustomWallpaper.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }
}
