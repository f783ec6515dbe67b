/*
 * Holds a home-screen widget's serializable placement: grid origin and span, page, optional stack
 * membership and optional appearance percentages, plus derived edge properties.
 */
package com.calvovio.launcher314.ui.widgets

import kotlinx.serialization.Serializable

/**
 * A widget placed on the home screen grid.
 *
 * Coordinates are in grid cell units.
 */
@Serializable
data class PlacedWidget(
    val appWidgetId: Int,
    val packageName: String,
    val className: String,
    val startColumn: Int,
    val startRow: Int,
    val columnSpan: Int,
    val rowSpan: Int,
    val page: Int = 0,
    val stackId: String? = null,
    val stackOrder: Int = 0,
    val paddingPercent: Int? = null,
    val fontScalePercent: Int? = null,
    val cornerRadiusPercent: Int? = null,
    val stackSlideshowEnabled: Boolean = false,
    val stackSlideshowIntervalSec: Int = 10
) {
    // Convenience aliases
    val left get() = startColumn
    val top get() = startRow
    /**
     * Inclusive last column: startColumn 2 with columnSpan 3 covers columns 2 to 4, so right is 4.
     */
    val right get() = startColumn + columnSpan - 1
    /**
     * Inclusive last row, derived like right; rowSpan 1 makes bottom equal top.
     */
    val bottom get() = startRow + rowSpan - 1
    val spanColumns get() = columnSpan
    val spanRows get() = rowSpan
    val gridColumn get() = startColumn
    val gridRow get() = startRow
}
