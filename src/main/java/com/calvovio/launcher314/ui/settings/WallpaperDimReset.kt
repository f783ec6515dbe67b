/*
 * Sets the dim state to zero, then passes that state's value, now 0, together with the context to
 * setWallpaperDim.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.calvovio.launcher314.data.setWallpaperDim

class WallpaperDimReset(
    val context: Context,
    val dimEffectDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        dimEffectDelegate.intValue = 0
        setWallpaperDim(context, dimEffectDelegate.intValue)
    }
}
