package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

/**
 * First free spot for a [spanX] x [spanY] widget, scanning rows top to bottom and columns left to
 * right; occupied cells are row-major indices. Null when the grid has no room.
 */
fun findAvailablePosition(
    getOccupiedCells: () -> Set<Int>,
    gridColumns: Int,
    gridRows: Int,
    spanX: Int,
    spanY: Int
): Pair<Int, Int>? {
    val occupied = getOccupiedCells()
    for (row in 0..gridRows - spanY) {
        for (col in 0..gridColumns - spanX) {
            val free = (row until row + spanY).all { r ->
                (col until col + spanX).none { c -> r * gridColumns + c in occupied }
            }
            if (free) return col to row
        }
    }
    return null
}

/**
 * Selects [widget] and opens the add dialog, flagging the no-space error when the current page
 * has no room for it.
 */
fun handleWidgetLongPress(
    selectedWidget: MutableState<WidgetInfo?>,
    getOccupiedCells: () -> Set<Int>,
    gridColumns: Int,
    gridRows: Int,
    noSpaceError: MutableState<Boolean>,
    showAddDialog: MutableState<Boolean>,
    widget: WidgetInfo
) {
    selectedWidget.value = widget
    noSpaceError.value = findAvailablePosition(
        getOccupiedCells = getOccupiedCells,
        gridColumns = gridColumns,
        gridRows = gridRows,
        spanX = widget.cellWidth.coerceIn(1, gridColumns),
        spanY = widget.cellHeight.coerceIn(1, gridRows)
    ) == null
    showAddDialog.value = true
}
