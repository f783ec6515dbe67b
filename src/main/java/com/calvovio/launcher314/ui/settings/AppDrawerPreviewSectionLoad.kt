/*
 * Loads the preview apps, then the preview folders, then the app customizations, and writes each
 * result into its own Compose state as soon as that load returns.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.loadAppCustomizations

internal suspend fun loadPreviewState(
    context: Context,
    previewApps: MutableState<List<PreviewAppInfo>>,
    previewFolders: MutableState<List<PreviewFolder>>,
    appCustomizations: MutableState<AppCustomizations>
) {
    previewApps.value = loadPreviewApps(context)
    previewFolders.value = loadPreviewFolders(context)
    appCustomizations.value = loadAppCustomizations(context)
}
