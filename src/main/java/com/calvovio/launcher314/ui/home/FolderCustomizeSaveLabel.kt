/*
 * Renders a fixed "Save" label at 13 sp on a single line; the RowScope receiver limits calls to
 * row content.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.FolderCustomizeSaveLabel() {
    Text("Save", fontSize = 13.sp, maxLines = 1)
}
