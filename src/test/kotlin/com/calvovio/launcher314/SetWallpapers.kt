package com.calvovio.launcher314

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Keeps a copy of each wallpaper set, by flag: Robolectric's own WallpaperManager shadow names an API 36 class that SDK 35 lacks. */
@Implements(WallpaperManager::class)
class SetWallpapers {
    @Implementation
    fun setBitmap(bitmap: Bitmap, visibleCrop: Rect?, allowBackup: Boolean, which: Int): Int {
        if (which and WallpaperManager.FLAG_SYSTEM != 0) set[WallpaperManager.FLAG_SYSTEM] = bitmap.copy(bitmap.config!!, false)
        if (which and WallpaperManager.FLAG_LOCK != 0) set[WallpaperManager.FLAG_LOCK] = bitmap.copy(bitmap.config!!, false)
        return 1
    }

    companion object { val set = HashMap<Int, Bitmap>() }
}
