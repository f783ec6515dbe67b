/*
 * Cancels the add dialog by hiding it and clearing the selected widget, without reporting any
 * selection.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class WidgetsScreenDismissClick(
    private val showAddDialog: MutableState<Boolean>,
    private val selectedWidget: MutableState<WidgetInfo?>
) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = false
        selectedWidget.value = null
    }
}
