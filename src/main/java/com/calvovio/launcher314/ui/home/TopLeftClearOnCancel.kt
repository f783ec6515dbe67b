/*
 * Sets the shared active-handle state back to null, so no handle tag stays selected.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class TopLeftClearOnCancel(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeHandle.value = null
    }
}
