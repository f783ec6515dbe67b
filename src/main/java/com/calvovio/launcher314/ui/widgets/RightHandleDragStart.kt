/*
 * Marks the right handle as active at drag start by storing "right" in activeHandleState; the
 * offset is unused.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class RightHandleDragStart(
    private val activeHandleState: MutableState<String?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        setActiveHandle(activeHandleState, "right")
    }

}
