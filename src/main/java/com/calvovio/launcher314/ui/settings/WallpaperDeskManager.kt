/*
 * Keeps one lazily created Desk whose observable effectDimming holds the stored wallpaper dim as a
 * 0 to 1 fraction; updateDim changes only that state, and save writes it back as a percentage.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import com.calvovio.launcher314.data.getWallpaperDim
import com.calvovio.launcher314.data.setWallpaperDim
import kotlin.math.roundToInt

/** The live wallpaper dim: the editor's dim slider moves it while dragging and saves it on release. */
internal object DeskManager {
    class Desk(effectDimming: Float) {
        var effectDimming by mutableFloatStateOf(effectDimming)
    }

    private var desk: Desk? = null

    /**
     * The first call loads the stored percentage, so 35 becomes 0.35; later calls reuse that Desk.
     */
    fun getDesk(context: Context): Desk? = desk ?: Desk(getWallpaperDim(context) / 100f).also { desk = it }

    fun isActive(context: Context): Boolean = getDesk(context) != null

    fun updateDim(context: Context, dim: Float) {
        getDesk(context)?.effectDimming = dim
    }

    fun save(context: Context) {
        // Converts back to a percentage: 0.347 becomes 34.7, which rounds to 35.
        getDesk(context)?.let { context.setWallpaperDim((it.effectDimming * 100f).roundToInt()) }
    }
}
