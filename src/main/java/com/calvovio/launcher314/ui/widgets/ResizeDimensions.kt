package com.calvovio.launcher314.ui.widgets

/**
 * The cells a widget covers while it is being resized: first column and row, and its size in cells.
 */
data class ResizeDimensions(
    val startColumn: Int,
    val startRow: Int,
    val columnSpan: Int,
    val rowSpan: Int,
)
