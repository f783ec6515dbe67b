/*
 * Builds a callback that resets the spacing state to the global padding percent, re-created when
 * that global value changes.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

@Composable
internal fun SpacingReset(globalPaddingPercent: Int, spacingState: MutableFloatState): () -> Unit {
    return remember(globalPaddingPercent) { { setSpacing(spacingState, globalPaddingPercent.toFloat()) } }
}
