/*
 * A no-argument callback that passes hashTabPassword of pw1's value to onConfirm, reading pw1 at
 * call time.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

class SetTabPasswordDialogConfirm(
    private val onConfirm: (String) -> Unit,
    private val pw1: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(hashTabPassword(pw1.value))
    }
}
