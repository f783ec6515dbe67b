/*
 * Callback that closes the save dialog by setting saveDialogOpenState to false.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal class CloseSaveDialogAction(
    val saveDialogOpenState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        saveDialogOpenState.value = false
    }
}
