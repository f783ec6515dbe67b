package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.DeviceWallpaperEdit
import com.calvovio.launcher314.data.WallpaperPreviewBus
import com.calvovio.launcher314.data.getWallpaperCacheVersion
import com.calvovio.launcher314.data.setDeviceWallpaperEdit
import com.calvovio.launcher314.helpers.WallpaperHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Imports the picked image as the device wallpaper source, bumps the shared
 * cache-version counter, then opens the editor.
 *
 * Unlike the custom-wallpaper flow, the wallpaper mode is not changed here.
 */
internal suspend fun wallpaperPersonalizationCardPickDeviceSource(
    context: Context,
    uri: Uri,
    deviceSourcePath: MutableState<String?>,
    cacheVersion: MutableIntState,
    editorOpenForDevice: MutableState<Boolean>,
) {
    // The import runs on the IO dispatcher. The state updates resume on the caller's context.
    val saved = withContext<String?>(Dispatchers.IO) {
        WallpaperHelper.importDeviceWallpaperSource(context = context, uri = uri)
    }
    // A null result changes nothing, and the editor stays closed.
    if (saved != null) {
        deviceSourcePath.value = saved
        cacheVersion.intValue = context.getWallpaperCacheVersion()
        // Reset any stale edit params so the editor starts from the defaults
        // rather than carrying forward the previous device wallpaper's edit.
        context.setDeviceWallpaperEdit(DeviceWallpaperEdit())
        WallpaperPreviewBus.pendingResumeEdit = null
        // The editor opens only after the new path and the reset edit are written, so it starts
        // from both.
        editorOpenForDevice.value = true
    }
}
