/*
 * Draws the "Enter text" hint as white text at 30% alpha so it reads as faded.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun IconAsTextPlaceholder() {
    Text("Enter text", color = Color.White.copy(alpha = 0.3f))
}
