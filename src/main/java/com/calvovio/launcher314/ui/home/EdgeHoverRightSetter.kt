/*
 * Turns a shared MutableState<Boolean> into a (Boolean) -> Unit callback, so each call stores its
 * argument in that state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class EdgeHoverRightSetter(
    private val isHoveringRightEdgeDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    private var isHoveringRightEdge by isHoveringRightEdgeDelegate

    override fun invoke(value: Boolean) {
        isHoveringRightEdge = value
    }
}
