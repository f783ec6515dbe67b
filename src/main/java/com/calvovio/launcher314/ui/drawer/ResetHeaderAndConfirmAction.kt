package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Closes the header-menu popup and opens the delete confirmation dialog. */
internal class ResetHeaderAndConfirmAction(
    private val headerMenuOpen: MutableState<Boolean>,
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // After this runs the popup is closed and the delete dialog shown, so the two are not left
        // open together.
        headerMenuOpen.value = false
        showDeleteConfirm.value = true
    }
}
