package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

/**
 * Clear active handle of the top handle without snapping.
 */
internal class ClearActiveHandleOther(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    /**
     * Ends the top-handle drag without snapping, so frame positions stay where the drag left them.
     */
    override fun invoke() {
        (activeHandle).value = null
    }
}
