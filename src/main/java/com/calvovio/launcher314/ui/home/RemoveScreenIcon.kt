/*
 * Composable that draws the remove-screen delete icon, tinted with the current content color when
 * canRemove is true and with onSurface at 38% alpha otherwise.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class RemoveScreenIcon(
    private val canRemove: Boolean,
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Outlined.Delete,
            contentDescription = "Remove Screen",
            tint = if (canRemove) LocalContentColor.current
                   else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        )
    }
}
