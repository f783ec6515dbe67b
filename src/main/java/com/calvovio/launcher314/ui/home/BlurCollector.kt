package com.calvovio.launcher314.ui.home

import android.app.WallpaperManager
import android.view.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Method
import kotlin.math.roundToInt

internal class BlurCollector(
    private val drawerRangePx: Float,
    private val blurSupported: Boolean,
    private val scope: CoroutineScope,
    private val zoomMethod: Method?,
    private val win: Window,
    private val maxWindowBlurPx: Float,
    private val wallpaperMgr: WallpaperManager?
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // A value equal to drawerRangePx maps to 0 and a value of 0 maps to 1; with a quarter of
        // the range left, raw is 0.75.
        val raw = (1f - value / drawerRangePx).coerceIn(0f, 1f)
        // Blur reaches its peak at 40% progress and stays there.
        val t = (raw / 0.4f).coerceIn(0f, 1f)

        if (blurSupported) {
            // Blur what is behind the window (the wallpaper)
            runCatching {
                win.setBackgroundBlurRadius((t * maxWindowBlurPx).roundToInt())
            }
        }
        if (zoomMethod != null) {
            // Zoom the wallpaper through the reflected zoom method
            runCatching {
                val token = win.decorView.windowToken
                // Zoom follows raw, not t, so raw 0.2 gives zoom 0.1 while blur is already at half
                // strength.
                if (token != null) zoomMethod?.invoke(wallpaperMgr, token, (raw * 0.5f).coerceIn(0f, 1f))
            }
        }
    }
}
