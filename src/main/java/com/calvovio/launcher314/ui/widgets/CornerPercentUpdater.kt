/*
 * Returns a slider callback, remembered once without keys, that writes each new value into the
 * corner percent state through setCornerPercent.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

@Composable
internal fun CornerPercentUpdater(cornerPercentState: MutableFloatState): (Float) -> Unit {
    return remember { { value: Float -> setCornerPercent(cornerPercentState, value) } }
}
