/*
 * Stores each float it receives, without clamping, as the tint intensity state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class TintIntensityChangeB(private val tintIntensity: MutableState<Float>) : (Float) -> Unit {
    override fun invoke(it: Float) { setTintIntensity(tintIntensity, it) }
}
