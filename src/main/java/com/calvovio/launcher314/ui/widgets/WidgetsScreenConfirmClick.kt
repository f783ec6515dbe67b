/*
 * Confirms the add dialog: hides it, hands the selected widget, if there is one, to
 * onWidgetSelected, then clears the selection.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class WidgetsScreenConfirmClick(
    private val showAddDialog: MutableState<Boolean>,
    private val selectedWidget: MutableState<WidgetInfo?>,
    private val onWidgetSelected: (WidgetInfo) -> Unit
) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = false
        selectedWidget.value?.let { onWidgetSelected(it) }
        selectedWidget.value = null
    }
}
