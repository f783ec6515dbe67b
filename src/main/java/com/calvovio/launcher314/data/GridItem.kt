/*
 * Records one grid entry: its cell position, its span and its app or widget fields.
 */
package com.calvovio.launcher314.data

import kotlinx.serialization.Serializable

/**
 * Spans default to one cell, and optional fields left out when decoding come back as null.
 */
@Serializable
data class GridItem(
    val id: String,
    val type: GridItemType,
    val row: Int,
    val column: Int,
    val rowSpan: Int = 1,
    val columnSpan: Int = 1,
    // For app icons
    val packageName: String? = null,
    // For widgets
    val appWidgetId: Int? = null,
    val widgetClassName: String? = null
)
