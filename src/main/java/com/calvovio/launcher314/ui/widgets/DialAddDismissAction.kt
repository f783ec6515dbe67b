/*
 * Hides the dial add dialog and also clears the no-space flag, so a reopened dialog starts without
 * it set.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class DialAddDismissAction(
    private val showDialAddDialog: MutableState<Boolean>,
    private val dialNoSpace: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialAddDialog.value = false
        dialNoSpace.value = false
    }
}
