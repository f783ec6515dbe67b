/*
 * Callable that passes each received boolean, with its stored left-edge hover state, to
 * writeIsHoveringLeftEdge.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class HoverLeftEdgeSetter(
    private val isHoveringLeftEdge: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        writeIsHoveringLeftEdge(isHoveringLeftEdge, value)
    }
}
