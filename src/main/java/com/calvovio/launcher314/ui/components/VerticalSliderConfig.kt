/*
 * Holds a slider's value range, tick positions and label; minor and snap ticks default to major
 * ticks.
 */
package com.calvovio.launcher314.ui.components

data class VerticalSliderConfig(
    val minValue: Float,
    val maxValue: Float,
    val majorTickValues: List<Int>,
    val minorTickValues: List<Int> = majorTickValues,
    val snapTickValues: List<Int> = majorTickValues,
    val label: String
)
