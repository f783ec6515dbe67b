package com.calvovio.launcher314.ui.components

/**
 * Ticks, labels and snap points of a horizontal slider over min..max. Labels and snapping
 * default to the stops; labels, when given, replace the numbers of the labelled ticks by index.
 */
class HorizontalSliderConfig(
    min: Float,
    max: Float,
    stops: List<Int>,
    labelValues: List<Int> = stops,
    snapValues: List<Int> = stops,
    title: String,
    val showTitleValue: Boolean = false,
    unit: String = "",
    labels: List<String>? = null,
) {
    val minValue: Float = min
    val maxValue: Float = max
    val tickValues: List<Int> = stops
    val labeledTickValues: List<Int> = labelValues
    val snapTickValues: List<Int> = snapValues
    val label: String = title
    val labelSuffix: String = unit
    val tickTextLabels: List<String>? = labels

    /** Every snap point gets its own tick when there are more snap points than stops. */
    val showMinorTicks: Boolean = snapTickValues.size > tickValues.size
}
