/*
 * Starts a right-handle gesture by passing the shared handle state and the label "right" to
 * setActiveHandle.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.ui.widgets.setActiveHandle

internal class RightHandleStart(
    private val activeHandle: MutableState<String?>,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        setActiveHandle(activeHandle, "right")
    }
}
