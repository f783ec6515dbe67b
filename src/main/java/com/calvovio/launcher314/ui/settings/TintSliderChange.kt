/*
 * Writes each float it receives to the tint holder, truncating toward zero, so -7.9 becomes -7.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState

internal class TintSliderChange(
    private val tintDelegate: MutableIntState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        tintDelegate.intValue = value.toInt()
    }
}
