/*
 * Callback object that stores each Float it receives, unchanged and unclamped, in the shared
 * selectedSizePercent state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class SelectedSizePercentChange(
    private val selectedSizePercent: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(it: Float) { selectedSizePercent.value = it }
}
