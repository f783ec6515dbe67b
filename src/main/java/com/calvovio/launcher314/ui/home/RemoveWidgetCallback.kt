/*
 * Removes one placed widget by its appWidgetId, then replaces the shared list with a fresh
 * WidgetManager load so observers recompose.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager

internal class RemoveWidgetCallback(
    private val context: Context,
    private val widget: PlacedWidget,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
) : () -> Unit {
    override fun invoke() {
        WidgetManager.removePlacedWidget(context, widget.appWidgetId)
        // Assigning a new list triggers recomposition.
        placedWidgets.value = WidgetManager.loadPlacedWidgets(context)
    }
}
