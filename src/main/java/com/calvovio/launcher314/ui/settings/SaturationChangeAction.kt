/*
 * Passes a float value to updateSaturation as an integer; toInt truncates toward zero, so 12.9
 * becomes 12.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState

private class SaturationChangeAction(private val saturationDelegate: MutableIntState) : Function1<Float, Unit> {
    override fun invoke(v: Float) {
        updateSaturation(saturationDelegate, v.toInt())
    }
}
