package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/**
 * Boolean callback that writes each value into edgeIndicatorSuppressed.
 */
class EdgeIndicatorSuppressedSetter(
    private val edgeIndicatorSuppressed: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        writeEdgeIndicatorSuppressed(edgeIndicatorSuppressed, value)
    }
}
