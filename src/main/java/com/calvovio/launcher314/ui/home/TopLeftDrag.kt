/*
 * Feeds each drag step on the top-left handle to growW and growH with the State-held callbacks,
 * sizes and bounds. Afterwards it consumes the pointer change so no other handler reacts to it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class TopLeftDrag(
    private val widthChangeCb: State<((Float) -> Unit)?>,
    private val currentWidth: State<Float>,
    private val minW: State<Float>,
    private val maxW: State<Float>,
    private val heightChangeCb: State<((Float) -> Unit)?>,
    private val currentHeight: State<Float>,
    private val minH: State<Float>,
    private val maxH: State<Float>
) : (PointerInputChange, Offset) -> Unit {
    // Dragging left/up = folder grows both left & up
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Both axes are negated: a move of (-8, -6) passes +8 to growW and +6 to growH.
        growW(widthChangeCb, currentWidth, minW, maxW, -offset.x)
        growH(heightChangeCb, currentHeight, minH, maxH, -offset.y)
        change.consume()
    }
}
