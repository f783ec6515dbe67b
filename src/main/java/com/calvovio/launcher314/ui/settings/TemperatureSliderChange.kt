/*
 * Stores each float it receives in the temperature holder, truncated toward zero, so 12.9 becomes
 * 12.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState

internal class TemperatureSliderChange(
    private val temperatureDelegate: MutableIntState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        temperatureDelegate.intValue = value.toInt()
    }
}
