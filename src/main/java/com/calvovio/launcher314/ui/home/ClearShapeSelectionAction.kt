/*
 * Clears the shape choice by writing null into the shared selected-shape state each time it is
 * invoked.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ClearShapeSelectionAction(private val selectedShapeExp: MutableState<String?>) : () -> Unit {
    override fun invoke() { setSelectedShapeExp(selectedShapeExp, null) }
}
