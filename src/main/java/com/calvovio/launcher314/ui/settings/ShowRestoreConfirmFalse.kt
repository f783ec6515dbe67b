/*
 * Closes the restore confirmation by clearing the shared flag.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

/** Hides the restore confirmation dialog. */
class ShowRestoreConfirmFalse(
    private val showRestoreConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Counterpart of ShowRestoreConfirmTrue.
        showRestoreConfirm.value = false
    }

}
