/*
 * Callback bound to one shape string, which it writes into selectedShapeExp when invoked.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class SelectShape(
    private val shape: String,
    private val selectedShapeExp: MutableState<String?>
) : () -> Unit {
    override fun invoke() { selectedShapeExp.value = shape }
}
