package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

/**
 * Clear active handle of the right handle without snapping.
 */
private class ClearActiveHandle(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    /**
     * Ends the right-handle drag without snapping, so frame positions stay where the drag left
     * them.
     */
    override fun invoke() {
        (activeHandle).value = null
    }
}
