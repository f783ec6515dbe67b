/*
 * Imports a picked image as the custom wallpaper on the IO dispatcher, then on success points the
 * UI state at the saved file and switches the mode to custom in memory and through
 * setWallpaperMode.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.getWallpaperCacheVersion
import com.calvovio.launcher314.data.setWallpaperMode
import com.calvovio.launcher314.helpers.WallpaperHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun wallpaperPersonalizationCardPickCustom(
    context: Context,
    uri: Uri,
    customPath: MutableState<String?>,
    mode: MutableState<String>,
    cacheVersion: MutableIntState,
) {
    val saved = withContext<String?>(Dispatchers.IO) {
        WallpaperHelper.importCustomWallpaper(context = context, uri = uri)
    }
    // A null path means the import failed, so all state and stored settings stay unchanged.
    if (saved != null) {
        customPath.value = saved
        mode.value = "custom"
        context.setWallpaperMode("custom")
        cacheVersion.intValue = context.getWallpaperCacheVersion()
    }
}
