/*
 * Value-change callback that stores each float it receives, without clamping, as the selected size
 * percent.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class SizePercentChange(private val selectedSizePercent: MutableState<Float>) : (Float) -> Unit {
    override fun invoke(it: Float) { setSelectedSizePercent(selectedSizePercent, it) }
}
