/*
 * Turns each horizontal drag step on a right edge into a width change through growW, then consumes
 * the pointer change.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class RightWidthDrag(
    private val widthChangeCb: State<((Float) -> Unit)?>,
    private val currentWidth: State<Float?>,
    private val minW: State<Float>,
    private val maxW: State<Float>,
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Rightward movement has positive x, so the delta goes in unnegated, unlike the left edge.
        growW(widthChangeCb, currentWidth, minW, maxW, offset.x)
        change.consume()
    }
}
