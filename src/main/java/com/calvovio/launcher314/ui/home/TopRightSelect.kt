/*
 * Marks the top-right handle as active by writing its tag into the shared state; the offset
 * argument is ignored.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class TopRightSelect(
    private val activeHandle: MutableState<String?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        activeHandle.value = "topRight"
    }
}
