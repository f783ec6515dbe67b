/*
 * Supplies a remembered do-nothing callback whose identity stays the same across recompositions.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun EmptySpacingAction(): () -> Unit {
    return remember { {} }
}
