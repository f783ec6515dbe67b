package com.calvovio.launcher314.ui.settings

import android.app.WallpaperManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the system wallpaper (only below API 33) and publishes it on the main thread;
// any failure leaves the current value untouched.
internal suspend fun loadWallpaperDrawable(
    context: Context,
    wallpaperDrawable: MutableState<Drawable?>
) {
    // Any other exception, including from getInstance or the dispatch to Main, is swallowed here.
    try {
        // On API 33 and above the wallpaper is not read, so null is published.
        val loadedDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val wm = WallpaperManager.getInstance(context)
            // Reading the wallpaper can throw SecurityException without permission; treat it as none.
            try { wm.drawable } catch (_: SecurityException) { null }
        } else null
        withContext(Dispatchers.Main) { applyLoadedWallpaper(loadedDrawable, wallpaperDrawable) }
    } catch (_: Exception) {
    }
}
