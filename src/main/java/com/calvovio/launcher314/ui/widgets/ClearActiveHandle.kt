/*
 * Callback that clears the shared active-handle state by setting it to null.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class ClearActiveHandle(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeHandle.value = null
    }
}
