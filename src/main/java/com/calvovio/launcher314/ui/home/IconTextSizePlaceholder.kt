/*
 * Shows the example hint "e.g. 30" at 14 sp in a fixed opaque colour.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun IconTextSizePlaceholder() {
    Text("e.g. 30", color = Color(0xFF888888), fontSize = 14.sp)
}
