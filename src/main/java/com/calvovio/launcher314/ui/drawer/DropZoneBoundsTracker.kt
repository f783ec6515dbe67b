/*
 * Turns the drop zone's root position into bounds that reach to a screen edge. It writes them to
 * dropZoneBoundsState and, when escapeHoverState is present, to its dropZoneBoundsRef.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.positionInRoot

import com.calvovio.launcher314.data.EscapeHoverState

internal class DropZoneBoundsTracker(
    private val reverseSearchBar: Boolean,
    private val dropZoneScreenH: Float,
    private val escapeHoverState: EscapeHoverState?,
    private val dropZoneBoundsState: MutableState<Rect?>
) : (androidx.compose.ui.layout.LayoutCoordinates) -> Unit {
    override fun invoke(coords: androidx.compose.ui.layout.LayoutCoordinates): Unit {
        val pos = coords.positionInRoot()
        // With reverseSearchBar, the bounds run from the element's top down to dropZoneScreenH:
        // pos (0, 1800), size 1080×120 and height 2000 give (0, 1800, 1080, 2000). Otherwise they
        // run from 0 down to the element's bottom: pos (0, 40) gives (0, 0, 1080, 160).
        val bounds = if (reverseSearchBar) {
            Rect(
                left = pos.x,
                top = pos.y,
                right = pos.x + coords.size.width,
                bottom = dropZoneScreenH
            )
        } else {
            Rect(
                left = pos.x,
                top = 0f,
                right = pos.x + coords.size.width,
                bottom = pos.y + coords.size.height
            )
        }
        dropZoneBoundsState.value = bounds
        escapeHoverState?.dropZoneBoundsRef?.value = bounds
    }
}
