/*
 * Forwards a drag start to the State's current callback and drops the start Offset, because that
 * callback takes no arguments.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

private class DragZoneOnStartAction(
    private val currentOnStart: State<() -> Unit>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = currentOnStart.value.invoke()
}
