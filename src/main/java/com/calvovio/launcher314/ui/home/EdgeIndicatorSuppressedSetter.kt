/*
 * Exposes a shared MutableState<Boolean> as a (Boolean) -> Unit callback, so every invocation
 * writes the passed flag straight into that state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class EdgeIndicatorSuppressedSetter(
    private val edgeIndicatorSuppressedDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    private var edgeIndicatorSuppressed by edgeIndicatorSuppressedDelegate

    override fun invoke(value: Boolean) {
        edgeIndicatorSuppressed = value
    }
}
