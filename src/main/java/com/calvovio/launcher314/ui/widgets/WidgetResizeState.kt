package com.calvovio.launcher314.ui.widgets

/**
 * Tracks whether a widget is being resized, and which one.
 */
data class WidgetResizeState(
    val isResizing: Boolean = false,
    val resizingWidget: PlacedWidget? = null,
)
