/*
 * A text-change callback that writes each new value into the shared pw2 state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

class SetTabPasswordDialogPw2Change(
    private val pw2: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        pw2.value = value
    }
}
