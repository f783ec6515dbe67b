/*
 * Builds an IntOffset from two stored values and ignores the density.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class WidgetOffsetProvider(
    private val widgetLeft: Any,
    private val widgetTop: Any,
) : (Density) -> IntOffset {
    /**
     * Both values must be Numbers, or the cast throws. toInt truncates, so 12.7 becomes 12.
     */
    override fun invoke(density: Density): IntOffset =
        IntOffset((widgetLeft as Number).toInt(), (widgetTop as Number).toInt())
}
