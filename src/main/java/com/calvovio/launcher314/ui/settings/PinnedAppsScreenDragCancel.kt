package com.calvovio.launcher314.ui.settings

/** Drag callback that invokes releaseDrag. */
internal class PinnedAppsScreenDragCancel(
    private val releaseDrag: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Cancel shares releaseDrag with release, so both end a drag identically.
        releaseDrag()
    }
}
