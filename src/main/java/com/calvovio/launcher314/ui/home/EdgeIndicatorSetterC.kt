/*
 * Callback that forwards each received Boolean, plus the state it holds, to
 * setEdgeIndicatorSuppressed.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class EdgeIndicatorSetterC(
    private val edgeIndicatorSuppressed: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        setEdgeIndicatorSuppressed(edgeIndicatorSuppressed, value)
    }
}
