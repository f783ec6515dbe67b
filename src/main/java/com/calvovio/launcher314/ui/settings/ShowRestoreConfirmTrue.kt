/*
 * Opens the restore confirmation by setting the shared flag.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

// ─── CLASS: ShowRestoreConfirmTrue ───────────────────────────────────────────
/** Shows the restore confirmation dialog. */
class ShowRestoreConfirmTrue(
    private val showRestoreConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // If the flag is already true, it simply stays true.
        showRestoreConfirm.value = true
    }

}
