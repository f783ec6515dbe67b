/*
 * Truncates a slider's Float position toward zero into the dim state, so 42.6 becomes 42. It then
 * passes that stored whole number to setWallpaperDim.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.calvovio.launcher314.data.setWallpaperDim

class WallpaperDimSlider(
    val context: Context,
    val dimEffectDelegate: MutableIntState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        dimEffectDelegate.intValue = value.toInt()
        setWallpaperDim(context, dimEffectDelegate.intValue)
    }
}
