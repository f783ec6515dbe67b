package com.calvovio.launcher314.ui.settings

// Action that does nothing.
internal object NoOpAction : () -> Unit {
    /**
     * Serves where a callback must be supplied but nothing should happen.
     */
    override fun invoke() {}
}
