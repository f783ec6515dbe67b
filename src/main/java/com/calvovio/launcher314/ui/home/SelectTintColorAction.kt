/*
 * Writes its bound color, which may be null, into the selected tint state on each invocation.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class SelectTintColorAction(private val colorLong: Long?, private val selectedTintColor: MutableState<Long?>) : () -> Unit {
    override fun invoke() { setSelectedTintColor(selectedTintColor, colorLong) }
}
