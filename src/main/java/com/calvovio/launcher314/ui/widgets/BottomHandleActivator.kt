/*
 * Writes the string "bottom" into the shared activeHandle state and ignores the press offset;
 * ResizeEndSnapper and ResizeHandleReset set it back to null.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Marks the bottom edge handle active.
 */
internal class BottomHandleActivator(
    private val activeHandle: MutableState<String?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        activeHandle.value = "bottom"
    }
}
