/*
 * A zero-argument callback that closes the apply confirmation and passes the previewed bitmap and
 * its edit to applyEdited. Two callbacks go with it: one copies the busy flag into
 * isApplyingPreview, and one clears the active preview and the pending resume edit from
 * WallpaperPreviewBus.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.ui.settings.applyEdited
import kotlinx.coroutines.CoroutineScope

internal class ApplyPreviewAction(
    private val previewEntry: WallpaperPreviewBus.PreviewEntry,
    private val context: Context,
    private val previewScope: CoroutineScope,
    private val showApplyConfirm: MutableState<Boolean>,
    private val isApplyingPreview: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showApplyConfirm.value = false
        applyEdited(
            context,
            previewEntry.sourceBitmap,
            previewEntry.edit,
            3,
            previewScope,
            { isApplyingPreview.value = it },
            {},
            {
                // Both bus fields are cleared together, so neither the preview nor its resume edit
                // is left behind on its own.
                WallpaperPreviewBus.activePreview = null
                WallpaperPreviewBus.pendingResumeEdit = null
            }
        )
    }
}
