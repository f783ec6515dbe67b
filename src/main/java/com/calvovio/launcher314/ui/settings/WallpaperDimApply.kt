/*
 * Passes the dim value currently held in state, along with the context, to setWallpaperDim,
 * without changing that state.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.calvovio.launcher314.data.setWallpaperDim

class WallpaperDimApply(
    val context: Context,
    val dimEffectDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        setWallpaperDim(context, dimEffectDelegate.intValue)
    }
}
