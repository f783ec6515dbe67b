/*
 * Renders a 13 sp "Cancel" label for RowScope callers; unlike the folder label, it has no line
 * limit.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.IconTextSizeCancelLabel() {
    Text("Cancel", fontSize = 13.sp)
}
