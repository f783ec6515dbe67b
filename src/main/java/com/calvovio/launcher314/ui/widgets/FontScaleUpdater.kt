/*
 * Returns a remembered callback that writes each new value into the font scale state through
 * setFontScale.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

@Composable
internal fun FontScaleUpdater(fontScaleState: MutableFloatState): (Float) -> Unit {
    return remember { { value: Float -> setFontScale(fontScaleState, value) } }
}
