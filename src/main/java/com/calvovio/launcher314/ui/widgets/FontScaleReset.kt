/*
 * Builds a callback that resets the font scale state to the global font scale percent, re-created
 * when that global value changes.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

@Composable
internal fun FontScaleReset(globalFontScalePercent: Int, fontScaleState: MutableFloatState): () -> Unit {
    return remember(globalFontScalePercent) { { setFontScale(fontScaleState, globalFontScalePercent.toFloat()) } }
}
