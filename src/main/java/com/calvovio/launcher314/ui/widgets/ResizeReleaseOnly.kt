/*
 * Implements a no-argument callback that only resets the active handle to null.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class ResizeReleaseOnly(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setActiveHandle(activeHandle, null)
    }
}
