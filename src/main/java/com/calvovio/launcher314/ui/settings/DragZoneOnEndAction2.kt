/*
 * Calls the lambda currently stored in currentOnEnd, which is read fresh on every invocation.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.State

private class DragZoneOnEndAction2(
    private val currentOnEnd: State<() -> Unit>,
) : () -> Unit {
    override fun invoke() = currentOnEnd.value.invoke()
}
