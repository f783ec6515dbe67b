/*
 * Removes the placed widget shown in a widget cell. WidgetManager drops it by its appWidgetId, and
 * then the placed-widget list is reloaded from WidgetManager instead of being edited locally.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager

private class RemoveWidgetAction(
    private val cell: HomeGridCell,
    private val context: Context,
    private val placedWidgetsState: MutableState<List<PlacedWidget>>,
) : () -> Unit {
    override fun invoke() {
        if (cell is HomeGridCell.Widget) {
            WidgetManager.removePlacedWidget(context, cell.placedWidget.appWidgetId)
            // Reloading after the removal means the state holds the list that WidgetManager now
            // returns; cells that are not widgets change nothing.
            placedWidgetsState.value = WidgetManager.loadPlacedWidgets(context)
        }
    }
}
