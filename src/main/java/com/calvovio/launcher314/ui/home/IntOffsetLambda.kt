package com.calvovio.launcher314.ui.home

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/** (Density) -> IntOffset returning the outer offset in pixels. */
internal class IntOffsetLambda(
    private val outerOffXPx: Float,
    private val outerOffYPx: Float
) : (Density) -> IntOffset {
    /**
     * Fractions truncate toward zero rather than rounding: 12.9f gives 12, and -3.7f gives -3.
     */
    override fun invoke(density: Density): IntOffset =
        IntOffset(outerOffXPx.toInt(), outerOffYPx.toInt())
}
