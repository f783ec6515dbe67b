/*
 * Clears the active handle when a left-handle drag is cancelled, without calling snapFrameToCells.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class LeftHandleDragCancel(
    private val activeHandleState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setActiveHandle(activeHandleState, null)
    }

}
