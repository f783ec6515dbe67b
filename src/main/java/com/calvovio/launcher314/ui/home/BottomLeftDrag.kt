/*
 * Turns each drag step on the bottom-left handle into a width delta and a height delta. It passes
 * each delta to growW and growH together with the State-held callback, current size and bounds.
 * Afterwards it consumes the pointer change.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class BottomLeftDrag(
    private val widthChangeCb: State<((Float) -> Unit)?>,
    private val currentWidth: State<Float>,
    private val minW: State<Float>,
    private val maxW: State<Float>,
    private val heightChangeCb: State<((Float) -> Unit)?>,
    private val currentHeight: State<Float>,
    private val minH: State<Float>,
    private val maxH: State<Float>
) : (PointerInputChange, Offset) -> Unit {
    // Dragging left/down = folder grows left & down
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // The width delta is negated: a 10px move left gives offset.x = -10, so growW receives
        // +10.
        growW(widthChangeCb, currentWidth, minW, maxW, -offset.x)
        growH(heightChangeCb, currentHeight, minH, maxH, offset.y)
        // Consuming marks the event as handled, so other pointer handlers do not act on the same
        // movement.
        change.consume()
    }
}
