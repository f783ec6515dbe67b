/*
 * Renders a 14 sp "Cancel" label with no line limit, callable only inside a RowScope.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.IconPackBrowserCancelLabel() {
    Text("Cancel", fontSize = 14.sp)
}
