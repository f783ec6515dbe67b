/*
 * Stores a node's position relative to the layout root in shared state, overwriting the previous
 * value each time it is called.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

/**
 * Records the widget's position in the root layout.
 */
internal class WidgetCoordinatesReader(
    private val widgetBaseScreenPos: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        // positionInRoot measures in pixels from the root layout's top-left corner.
        widgetBaseScreenPos.value = coords.positionInRoot()
    }
}
