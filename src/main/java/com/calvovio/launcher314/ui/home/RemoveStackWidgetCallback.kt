/*
 * Removes the widget shown on one stack page via WidgetManager, then refreshes the shared
 * placed-widget state.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager

internal class RemoveStackWidgetCallback(
    private val context: Context,
    private val stackWidgets: List<PlacedWidget>,
    private val stackPage: Int,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
) : () -> Unit {
    override fun invoke() {
        // stackPage indexes the stackWidgets list captured at construction, so it must be in
        // range.
        WidgetManager.removePlacedWidget(context, stackWidgets[stackPage].appWidgetId)
        placedWidgets.value = WidgetManager.loadPlacedWidgets(context)
    }
}
