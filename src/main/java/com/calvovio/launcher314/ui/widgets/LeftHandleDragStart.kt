/*
 * Marks the left handle as active when a drag begins by storing "left" in activeHandleState; the
 * start offset is ignored.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class LeftHandleDragStart(
    private val activeHandleState: MutableState<String?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        setActiveHandle(activeHandleState, "left")
    }

}
