/*
 * Loads the preview apps, then the preview folders, then the app customizations, and assigns each
 * to its Compose state once it is loaded. The steps are the same as in loadPreviewState.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.loadAppCustomizations

internal suspend fun loadDrawerPreviewState(
    context: Context,
    previewApps: MutableState<List<PreviewAppInfo>>,
    previewFolders: MutableState<List<PreviewFolder>>,
    appCustomizations: MutableState<AppCustomizations>
) {
    previewApps.value = loadPreviewApps(context)
    previewFolders.value = loadPreviewFolders(context)
    appCustomizations.value = loadAppCustomizations(context)
}
