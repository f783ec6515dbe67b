/*
 * Sets the shared active-handle state back to null; its code is identical to the cancel
 * counterpart.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class LeftClearOnEnd(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeHandle.value = null
    }
}
