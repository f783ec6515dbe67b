/*
 * Accepts an edit only if it consists of digits and has at most three characters, so pendingSize
 * never holds other text; a rejected edit keeps the previous value.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class PendingSizeFilter(
    private val pendingSize: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newValue: String) { if (newValue.all { it.isDigit() } && newValue.length <= 3) pendingSize.value = newValue }
}
