/*
 * Hides the dial add dialog first, then runs the given direct dial callback, so that callback runs
 * with the dialog already closed.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class DirectDialSelectedAction(
    private val onDirectDialSelected: () -> Unit,
    private val showDialAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialAddDialog.value = false
        onDirectDialSelected()
    }
}
