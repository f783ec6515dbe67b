/*
 * Adapts a widget long press into one call to handleWidgetLongPress, passing the selected-widget
 * state, occupied-cell lookup, grid size, and the no-space and add-dialog flags unchanged, so that
 * function decides what to set.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

@Suppress("LongMethod", "unused")
internal class LongPressWidgetHandler(
    private val selectedWidget: MutableState<WidgetInfo?>,
    private val getOccupiedCells: () -> Set<Int>,
    private val gridColumns: Int,
    private val gridRows: Int,
    private val noSpaceError: MutableState<Boolean>,
    private val showAddDialog: MutableState<Boolean>
) : (WidgetInfo) -> Unit {
    override fun invoke(widget: WidgetInfo) {
        handleWidgetLongPress(
            selectedWidget = selectedWidget,
            getOccupiedCells = getOccupiedCells,
            gridColumns = gridColumns,
            gridRows = gridRows,
            noSpaceError = noSpaceError,
            showAddDialog = showAddDialog,
            widget = widget
        )
    }
}
