package com.calvovio.launcher314.ui.widgets

import androidx.compose.ui.geometry.Offset

/**
 * A placed widget being dragged on the home grid: its offset from where the drag started, and the
 * widget's centre in pixels when it was picked up.
 */
data class WidgetDragState(
    val draggedWidget: PlacedWidget? = null,
    val dragOffset: Offset = Offset.Zero,
    val startPosition: Offset = Offset.Zero,
    val originalCenterPx: Offset = Offset.Zero,
)
