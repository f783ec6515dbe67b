package com.calvovio.launcher314.ui.settings

import android.app.WallpaperManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadWallpaperDrawableB(context: Context, wallpaperDrawable: MutableState<Drawable?>) {
    try {
        val wallpaperManager = WallpaperManager.getInstance(context)
        // From API 33 on the wallpaper drawable is not read; the preview gets null
        val drawable = if (Build.VERSION.SDK_INT < 33) {
            try {
                @Suppress("DEPRECATION")
                wallpaperManager.drawable
            } catch (_: SecurityException) {
                null
            }
        } else {
            null
        }
        // The state write always runs on the main dispatcher, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            setWallpaperDrawableState(wallpaperDrawable, drawable)
        }
    } catch (e: Exception) {
        // Wallpaper could not be loaded; the preview keeps its current background
    }
}
