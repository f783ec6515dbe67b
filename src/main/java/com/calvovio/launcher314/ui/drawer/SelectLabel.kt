/*
 * Composable text that shows "Deselect" when the captured flag is true and "Select" when it is
 * false.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SelectLabel internal constructor(
    private val isSelected: Boolean
) {
    @Composable
    operator fun invoke() {
        Text(text = if (isSelected) "Deselect" else "Select")
    }
}
