/*
 * Maps any Density to a zero IntOffset and ignores the density, as a file-private singleton.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private object CropOverlayOffset : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = IntOffset(0, 0)
}
