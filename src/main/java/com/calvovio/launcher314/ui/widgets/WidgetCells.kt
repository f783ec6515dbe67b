package com.calvovio.launcher314.ui.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context

/**
 * Grid cell indices a placed widget covers, row-major on a grid of [gridColumns] columns.
 */
fun getWidgetCells(widget: PlacedWidget, gridColumns: Int): Set<Int> {
    val cells = mutableSetOf<Int>()
    for (r in widget.startRow..widget.bottom) {
        for (c in widget.startColumn..widget.right) {
            cells.add(r * gridColumns + c)
        }
    }
    return cells
}

/**
 * Whether the widget's provider allows resizing in either direction. An unbound id cannot resize.
 */
fun canWidgetResize(context: Context, widget: PlacedWidget): Boolean {
    val info = AppWidgetManager.getInstance(context).getAppWidgetInfo(widget.appWidgetId) ?: return false
    return info.resizeMode and (AppWidgetProviderInfo.RESIZE_HORIZONTAL or AppWidgetProviderInfo.RESIZE_VERTICAL) != 0
}
