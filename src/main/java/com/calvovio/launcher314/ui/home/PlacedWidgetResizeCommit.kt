/*
 * Builds a four-int callback that writes the resized widget's left, top, right and bottom to
 * WidgetManager under its appWidgetId. It then replaces the placed-widget list with a fresh load
 * rather than patching the one entry in memory. Its reset steps match ResizeStateReset field for
 * field, so a committed resize and a plain reset leave the same idle state.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.ResizeDimensions
import com.calvovio.launcher314.ui.widgets.WidgetManager
import com.calvovio.launcher314.ui.widgets.WidgetResizeState

/** Persists the new widget bounds via [WidgetManager.updateWidget], reloads
 * placed widgets, and resets all transient resize state. */
internal class PlacedWidgetResizeCommit(
    private val context: Context,
    private val resizingWidget: PlacedWidget,
    private val placedWidgetsState: MutableState<List<PlacedWidget>>,
    private val hoveredWidgetCellsState: MutableState<Set<Int>>,
    private val widgetOriginalCellsState: MutableState<Set<Int>>,
    private val currentResizeDimensionsState: MutableState<ResizeDimensions?>,
    private val isWidgetDropTargetValidState: MutableState<Boolean>,
    private val widgetResizeStateState: MutableState<WidgetResizeState>
) : (Int, Int, Int, Int) -> Unit {
    /**
     * The update call runs before the reload, so the reload comes after the write.
     */
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        // Update the widget bounds
        WidgetManager.updateWidget(
            context,
            resizingWidget.appWidgetId,
            left, top, right, bottom
        )

        // Reload placed widgets
        placedWidgetsState.value = WidgetManager.loadPlacedWidgets(context)

        // Clear all resize state
        hoveredWidgetCellsState.value = emptySet()
        widgetOriginalCellsState.value = emptySet()
        currentResizeDimensionsState.value = null
        // Validity returns to true, not false, so the idle state counts as a valid drop target.
        isWidgetDropTargetValidState.value = true
        widgetResizeStateState.value = WidgetResizeState()
    }
}
