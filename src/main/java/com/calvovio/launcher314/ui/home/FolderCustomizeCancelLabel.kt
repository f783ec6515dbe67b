/*
 * Renders a fixed "Cancel" label at 13 sp, held to one line, for callers with a RowScope receiver.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.FolderCustomizeCancelLabel() {
    Text("Cancel", fontSize = 13.sp, maxLines = 1)
}
