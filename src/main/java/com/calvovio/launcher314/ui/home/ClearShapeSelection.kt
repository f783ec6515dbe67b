/*
 * Callback object that sets the shared selectedShapeExp state to null when invoked, clearing any
 * chosen shape.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ClearShapeSelection(
    private val selectedShapeExp: MutableState<String?>
) : () -> Unit {
    override fun invoke() { selectedShapeExp.value = null }
}
