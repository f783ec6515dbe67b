/*
 * A callback that closes the apply confirmation by setting the shared showApplyConfirm state to
 * false.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HideApplyConfirmAction(
    private val showApplyConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showApplyConfirm.value = false
    }
}
