/*
 * Callback that stores each applying flag it receives in isApplyingState, replacing the previous
 * value.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class ApplyingChangedAction(
    val isApplyingState: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(isApplying: Boolean) {
        isApplyingState.value = isApplying
    }
}
