/*
 * Renders a fixed 13 sp "OK" label, callable only within a RowScope, whose receiver the body never
 * uses.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.IconTextSizeOkLabel() {
    Text("OK", fontSize = 13.sp)
}
