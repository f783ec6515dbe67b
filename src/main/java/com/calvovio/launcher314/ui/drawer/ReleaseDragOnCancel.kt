package com.calvovio.launcher314.ui.drawer

// Cancelled drag gesture — also wraps up.
internal class ReleaseDragOnCancel(
    private val releaseDrag: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        // Cancel gets no separate rollback here; it runs releaseDrag like a normal end.
        releaseDrag()
    }
}
