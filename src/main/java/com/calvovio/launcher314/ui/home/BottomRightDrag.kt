/*
 * Feeds each drag step on the bottom-right handle to growW and growH, then consumes the pointer
 * change. It hands over the State holders rather than their values, so each call passes whatever
 * callback, size and bounds they hold at that moment.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class BottomRightDrag(
    private val widthChangeCb: State<((Float) -> Unit)?>,
    private val currentWidth: State<Float>,
    private val minW: State<Float>,
    private val maxW: State<Float>,
    private val heightChangeCb: State<((Float) -> Unit)?>,
    private val currentHeight: State<Float>,
    private val minH: State<Float>,
    private val maxH: State<Float>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Both deltas keep their sign: a move of 10px right and 5px down passes +10 to growW and
        // +5 to growH.
        growW(widthChangeCb, currentWidth, minW, maxW, offset.x)
        growH(heightChangeCb, currentHeight, minH, maxH, offset.y)
        change.consume()
    }
}
