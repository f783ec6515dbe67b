/*
 * Turns each vertical drag step on a bottom edge into a height change through growH, then consumes
 * the pointer change.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class BottomHeightDrag(
    private val heightChangeCb: State<((Float) -> Unit)?>,
    private val currentHeight: State<Float?>,
    private val minH: State<Float>,
    private val maxH: State<Float>,
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Compose y grows downward, so dragging down passes a positive delta, unnegated.
        growH(heightChangeCb, currentHeight, minH, maxH, offset.y)
        change.consume()
    }
}
