package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/**
 * Callable that passes each value to setIsHoveringRightEdge with its state.
 */
internal class RightEdgeHoverSetter(
    private val isHoveringRightEdge: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        setIsHoveringRightEdge(isHoveringRightEdge, value)
    }
}
