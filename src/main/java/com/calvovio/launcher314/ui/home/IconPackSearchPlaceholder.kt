/*
 * Draws the "Search Icon Packs" hint in white at 60% alpha, less faded than the "Enter text" hint.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun IconPackSearchPlaceholder() {
    Text("Search Icon Packs", color = Color.White.copy(alpha = 0.6f))
}
