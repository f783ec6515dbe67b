/*
 * Sets the delete-confirmation flag to true; nothing in this code clears it.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class ShowDeleteConfirmAction(
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() { showDeleteConfirm.value = true }
}
