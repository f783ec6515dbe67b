/*
 * Adapts a shared MutableState<Boolean> into a (Boolean) -> Unit callback, so each call writes its
 * argument into that state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class EdgeHoverLeftSetter(
    private val isHoveringLeftEdgeDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    private var isHoveringLeftEdge by isHoveringLeftEdgeDelegate

    override fun invoke(value: Boolean) {
        isHoveringLeftEdge = value
    }
}
