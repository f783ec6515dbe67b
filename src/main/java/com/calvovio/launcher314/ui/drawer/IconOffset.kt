/*
 * Computes an integer offset that centers an icon of escIconSizePx on a point fixed at
 * construction. For example, (100, 60) with a size of 40 gives (80, 40).
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class IconOffset(
    private val currentX: Float,
    private val escIconSizePx: Float,
    private val currentY: Float
) : (Density) -> IntOffset {
    override fun invoke(density: Density) = IntOffset(
        ((currentX - escIconSizePx / 2f)).toInt(),
        ((currentY - escIconSizePx / 2f)).toInt()
    )
}
