/*
 * Binds one shape value to a callback that stores it as the selected shape when invoked.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class SelectShapeAction(private val shape: String, private val selectedShapeExp: MutableState<String?>) : () -> Unit {
    override fun invoke() { setSelectedShapeExp(selectedShapeExp, shape) }
}
