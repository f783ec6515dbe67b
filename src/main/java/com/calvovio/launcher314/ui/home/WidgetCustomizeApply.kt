package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.PlacedWidget

/** Applies the values chosen in the customize panel to the placed widget, saves them and refreshes its view. */
internal class WidgetCustomizeApply(
    private val context: Context,
    private val widget: PlacedWidget,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
    private val widgetViewRefreshKeys: MutableState<Map<Int, Int>>,
    private val showWidgetCustomize: MutableState<Boolean>
) : Function3<Int?, Int?, Int?, Unit> {

    /**
     * Null arguments are copied as they are, so they overwrite any earlier font scale, padding or
     * corner radius with null (the global setting).
     */
    override fun invoke(fontScale: Int?, padding: Int?, corner: Int?) {
        // Only the entry with the matching appWidgetId changes. If none matches, the list is left
        // unchanged but is still saved.
        val updatedWidgets = placedWidgets.value.map { w ->
            if (w.appWidgetId == widget.appWidgetId) {
                w.copy(
                    fontScalePercent = fontScale,
                    paddingPercent = padding,
                    cornerRadiusPercent = corner
                )
            } else w
        }
        placedWidgets.value = updatedWidgets
        com.calvovio.launcher314.ui.widgets.WidgetManager.savePlacedWidgets(
            context,
            placedWidgets.value
        )

        // The view is rebuilt before the key bump, so the recomposition picks up the new view. For
        // example, a missing key becomes 1 and a key of 3 becomes 4.
        com.calvovio.launcher314.ui.widgets.WidgetManager.recreateWidgetView(
            context,
            widget.appWidgetId
        )
        // Bump refresh key so the widget view is recomposed
        val currentKey = widgetViewRefreshKeys.value[widget.appWidgetId] ?: 0
        widgetViewRefreshKeys.value = widgetViewRefreshKeys.value + (widget.appWidgetId to currentKey + 1)
        // Close the customize panel
        showWidgetCustomize.value = false
    }
}
