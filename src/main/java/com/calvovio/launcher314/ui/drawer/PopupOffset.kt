/*
 * Offset lambda that rounds the stored popup coordinates to whole pixels, so 12.5 becomes 13;
 * density is not used.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class PopupOffset(
    private val popupX: Float,
    private val popupY: Float,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(popupX.roundToInt(), popupY.roundToInt())
    }
}
