/*
 * Callback that writes its fixed colorLong, which may be null, into selectedTintColor when
 * invoked.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class SelectTintColor(
    private val colorLong: Long?,
    private val selectedTintColor: MutableState<Long?>
) : () -> Unit {
    override fun invoke() { selectedTintColor.value = colorLong }
}
