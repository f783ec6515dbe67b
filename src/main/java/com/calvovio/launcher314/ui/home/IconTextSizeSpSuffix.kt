/*
 * Renders the "sp" unit suffix at 13 sp, in the same colour as the size hint.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun IconTextSizeSpSuffix() {
    // Only the end edge is padded, by 12 dp, so in right-to-left layouts the gap falls on the
    // left.
    Text("sp", modifier = Modifier.padding(end = 12.dp), color = Color(0xFF888888), fontSize = 13.sp)
}
