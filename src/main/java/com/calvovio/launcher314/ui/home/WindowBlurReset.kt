/*
 * Undoes the home screen's window effects when a Compose disposable effect ends, setting the
 * activity window's background blur radius to 0. When a reflected zoom method is present, it also
 * sets the wallpaper zoom to 0. Each step runs in its own runCatching, so a failing blur reset
 * does not skip the zoom reset.
 */
package com.calvovio.launcher314.ui.home

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import java.lang.reflect.Method

internal class WindowBlurReset(
    private val activity: Activity?,
    private val scope: DisposableEffectScope,
    private val zoomMethod: Method?
) : DisposableEffectResult {
    override fun dispose() {
        // Reset window blur and wallpaper zoom
        activity?.window?.let { win ->
            runCatching { win.setBackgroundBlurRadius(0) }
            runCatching {
                val wm = win.context.getSystemService(Context.WALLPAPER_SERVICE) as? WallpaperManager
                val token = win.decorView.windowToken
                // Without a window token, no zoom call is made.
                if (token != null) zoomMethod?.invoke(wm, token, 0f)
            }
        }
    }
}
