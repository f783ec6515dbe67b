/*
 * Drops the active wallpaper preview from WallpaperPreviewBus when invoked.
 */
package com.calvovio.launcher314.ui.home

import com.calvovio.launcher314.data.WallpaperPreviewBus

internal object ClearPreviewAction : () -> Unit {
    override fun invoke() {
        WallpaperPreviewBus.activePreview = null
    }
}
