/*
 * Composable label for the remove-screen entry: "Remove Screen" in the inherited color when
 * canRemove is true, otherwise "Can't Remove" in onSurface at 38% alpha.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ScreenRemoveLabel(
    private val canRemove: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (canRemove) "Remove Screen" else "Can't Remove",
            color = if (canRemove) Color.Unspecified
                    else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        )
    }
}
