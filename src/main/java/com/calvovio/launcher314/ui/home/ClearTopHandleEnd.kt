/*
 * Ends a top drag by passing null with the shared handle state to setActiveHandle.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.setActiveHandle

internal class ClearTopHandleEnd(
    private val activeHandle: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        setActiveHandle(activeHandle, null)
    }
}
