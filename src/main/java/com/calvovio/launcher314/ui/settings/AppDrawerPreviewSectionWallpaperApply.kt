/*
 * Writes an already loaded wallpaper, null included, into state; loadWallpaperDrawable calls this
 * on the main thread.
 */
package com.calvovio.launcher314.ui.settings

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState

internal suspend fun applyLoadedWallpaper(
    loadedDrawable: Drawable?,
    wallpaperDrawable: MutableState<Drawable?>
) {
    wallpaperDrawable.value = loadedDrawable
}
