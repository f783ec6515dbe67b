/*
 * Hides the dial add dialog by setting its shared visibility flag to false.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class DialAddCloseAction(
    private val showDialAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialAddDialog.value = false
    }
}
