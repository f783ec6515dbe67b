/*
 * Returns a callback that stores the rounded-corner switch and, when it is switched on with no
 * positive corner percent, gives the corner state a starting value so rounding is visible at once.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun RoundedEnabledToggle(
    globalCornerRadiusPercent: Int,
    roundedEnabledState: MutableState<Boolean>,
    cornerPercentState: MutableFloatState
): (Boolean) -> Unit {
    return remember(globalCornerRadiusPercent) {
        { enabled: Boolean ->
            setRoundedEnabled(roundedEnabledState, enabled)
            // Only a zero or negative corner is replaced, so a positive corner survives switching
            // off and on; with global 20 an empty corner becomes 20, with global 0 it becomes 50.
            if (enabled && getCornerPercent(cornerPercentState) <= 0f) {
                // Use 50% when there is no positive global corner radius to fall back on
                setCornerPercent(cornerPercentState, (if (globalCornerRadiusPercent <= 0) 50 else globalCornerRadiusPercent).toFloat())
            }
        }
    }
}
