/*
 * Closes the add dialog after a no-space error. It clears the selected widget and the error flag
 * together, so neither stays set.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class WidgetsScreenNoSpaceDismiss(
    private val showAddDialog: MutableState<Boolean>,
    private val selectedWidget: MutableState<WidgetInfo?>,
    private val noSpaceError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = false
        selectedWidget.value = null
        noSpaceError.value = false
    }
}
