/*
 * Builds a callback that resets the corner percent state to the global corner radius percent,
 * rebuilt whenever that global value changes.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

@Composable
internal fun CornerReset(globalCornerRadiusPercent: Int, cornerPercentState: MutableFloatState): () -> Unit {
    return remember(globalCornerRadiusPercent) { { setCornerPercent(cornerPercentState, globalCornerRadiusPercent.toFloat()) } }
}
