/*
 * Layout callback that writes into shared state each time it runs, so readers of gridAreaOffset
 * see the latest placement.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

// Records the grid area's position in root coordinates
internal class LauncherScreenGridAreaOffsetUpdater(
    private val gridAreaOffset: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        // positionInRoot gives the top-left corner of this layout node relative to the root
        // layout.
        val offset = coords.positionInRoot()
        gridAreaOffset.value = offset
    }
}
