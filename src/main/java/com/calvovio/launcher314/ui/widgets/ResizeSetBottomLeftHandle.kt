/*
 * Stores the string "bottomLeft" as the active handle whenever it is called with an Offset; the
 * offset value itself is ignored.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ResizeSetBottomLeftHandle(
    private val activeHandle: MutableState<String?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        setActiveHandle(activeHandle, "bottomLeft")
    }
}
