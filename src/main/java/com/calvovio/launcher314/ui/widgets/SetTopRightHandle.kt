/*
 * Drag-start callback that marks the top-right handle active by storing "topRight"; the offset is
 * ignored.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class SetTopRightHandle(
    private val activeHandle: MutableState<String?>
) : (Offset) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") ignored: Offset) {
        activeHandle.value = "topRight"
    }
}
