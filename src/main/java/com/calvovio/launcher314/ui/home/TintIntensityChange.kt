/*
 * Callback object that stores each Float it receives, as is, in the shared tintIntensity state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class TintIntensityChange(
    private val tintIntensity: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(it: Float) { tintIntensity.value = it }
}
