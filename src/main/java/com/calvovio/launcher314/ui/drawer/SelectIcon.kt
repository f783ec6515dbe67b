/*
 * Composable icon for a selection flag fixed at construction: the outlined Check when isSelected
 * is true, the outlined Circle otherwise, with no content description for accessibility.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class SelectIcon internal constructor(
    private val isSelected: Boolean
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (isSelected) Icons.Outlined.Check else Icons.Outlined.Circle,
            contentDescription = null
        )
    }
}
