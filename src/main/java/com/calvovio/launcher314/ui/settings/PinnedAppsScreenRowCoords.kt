/*
 * Layout callback that passes each LayoutCoordinates it receives, along with the shared rowCoords
 * state, to writeRowCoords.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Stores the pin row's layout coordinates. */
private class PinnedAppsScreenRowCoords(
    private val rowCoords: MutableState<LayoutCoordinates?>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        writeRowCoords(rowCoords, coordinates)
    }
}
