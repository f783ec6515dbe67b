package com.calvovio.launcher314.ui.settings

/** Drag callback that invokes releaseDrag. */
internal class PinnedAppsScreenDragRelease(
    private val releaseDrag: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Release ends the drag the same way cancel does.
        releaseDrag()
    }
}
