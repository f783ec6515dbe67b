/*
 * Callback that passes every Boolean it receives, plus its held state, to setIsHoveringLeftEdge.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class LeftEdgeHoverSetterB(
    private val isHoveringLeftEdge: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        setIsHoveringLeftEdge(isHoveringLeftEdge, value)
    }
}
