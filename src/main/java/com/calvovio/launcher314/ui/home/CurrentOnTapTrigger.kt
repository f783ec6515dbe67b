/*
 * Runs whatever tap callback the state holds and always reports the tap as handled.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.State

internal class CurrentOnTapTrigger(
    private val currentOnTap: State<() -> Unit>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // The state is read at call time, so a replaced callback takes effect without a new
        // trigger.
        currentOnTap.value()
        return true
    }
}
