/*
 * Sets the shared activeHandle state to null without moving the frame, unlike ResizeEndSnapper.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class ResizeHandleReset(
    private val activeHandle: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeHandle.value = null
    }
}
