/*
 * Shows the filled Material clear glyph, with "Clear search" as its content description for
 * accessibility services.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun IconPackClearSearchIcon() {
    Icon(Icons.Filled.Clear, "Clear search")
}
