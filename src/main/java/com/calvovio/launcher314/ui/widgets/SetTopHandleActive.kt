package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Set active handle when the top handle drag starts.
 */
internal class SetTopHandleActive(
    private val activeHandle: MutableState<String?>
) : (Offset) -> Unit {
    /**
     * The start offset is unused; only the handle key is recorded.
     */
    override fun invoke(offset: Offset) {
        (activeHandle).value = "top"
    }
}
