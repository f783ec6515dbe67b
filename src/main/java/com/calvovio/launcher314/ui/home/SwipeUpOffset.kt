/*
 * Supplies an offset lambda that reads the swipe state on each call and returns it as a
 * whole-pixel vertical shift.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/** Swipe-up IntOffset modifier, vertical offset taken from effectiveSwipeY. */
class SwipeUpOffset(
    private val effectiveSwipeY: State<Float>
) : (Density) -> IntOffset {
    /**
     * Rounding is to nearest, so 12.4 becomes 12 and 12.5 becomes 13.
     */
    override fun invoke(density: Density) = IntOffset(0, effectiveSwipeY.value.roundToInt())
}
