package com.calvovio.launcher314.ui.widgets

/**
 * Pixel bounds of a widget on the grid, for hit testing.
 */
data class WidgetBounds(
    val x: Float,
    val y: Float,
    val width: Int,
    val height: Int,
)
