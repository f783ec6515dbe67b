/*
 * A text-change callback that writes each new value into the shared pw1 state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

class SetTabPasswordDialogPw1Change(
    private val pw1: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        pw1.value = value
    }
}
