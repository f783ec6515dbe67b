/*
 * Slider callback that writes the dragged value into brightness state.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableIntState

private class BrightnessSliderChange(
    private val brightness: MutableIntState,
) : Function1<Float, Unit> {
    override fun invoke(f: Float) {
        // Truncates toward zero, so 42.9 is stored as 42.
        brightness.intValue = f.toInt()
    }
}
