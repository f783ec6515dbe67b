/*
 * Forwards a drag-end event to the callback the State holds when it is invoked.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State

private class DragZoneOnEndAction(
    private val currentOnEnd: State<() -> Unit>,
) : () -> Unit {
    override fun invoke() = currentOnEnd.value.invoke()
}
