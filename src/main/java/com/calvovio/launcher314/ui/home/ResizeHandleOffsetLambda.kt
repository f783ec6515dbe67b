/*
 * Computes the top-left integer offset that centers a square touch target of handleTouchSizePx on
 * the given center point; the Density argument is not used.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class ResizeHandleOffsetLambda(
    private val center: Offset,
    private val handleTouchSizePx: Float,
) : Function1<Density, IntOffset> {
    public override operator fun invoke(density: Density): IntOffset {
        // Shifting by half the size centers the square, and toInt truncates toward zero: for
        // example, a center of (100, 50) with a size of 48 gives (76, 26).
        return IntOffset((center.x - (handleTouchSizePx / 2f)).toInt(), (center.y - (handleTouchSizePx / 2f)).toInt())
    }
}
