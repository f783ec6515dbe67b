package com.calvovio.launcher314.ui.drawer

// End of a drag gesture — wrap up via releaseDrag.
internal class ReleaseDragOnEnd(
    private val releaseDrag: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        // This is the same call as on cancel, so finish and cancel share one cleanup.
        releaseDrag()
    }
}
