/*
 * Implements a no-argument callback that clears the shared active-handle state by passing null to
 * setActiveHandle, with no snapping.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class ResizeBottomLeftRelease(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setActiveHandle(activeHandle, null)
    }
}
