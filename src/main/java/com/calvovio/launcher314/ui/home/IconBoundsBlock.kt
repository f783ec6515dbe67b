/*
 * Placement callback that stores the icon's bounds in root coordinates into shared state each time
 * it runs.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot

internal class IconBoundsBlock(
    private val iconBoundsInRootState: MutableState<Rect?>
) : (androidx.compose.ui.layout.LayoutCoordinates) -> Unit {
    override fun invoke(coords: androidx.compose.ui.layout.LayoutCoordinates) {
        LauncherScreenLambdas.writeIconBoundsInRoot(iconBoundsInRootState, coords.boundsInRoot())
    }
}
