/*
 * Callable that passes each received boolean, with its stored right-edge hover state, to
 * writeIsHoveringRightEdge.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class HoverRightEdgeSetter(
    private val isHoveringRightEdge: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        writeIsHoveringRightEdge(isHoveringRightEdge, value)
    }
}
