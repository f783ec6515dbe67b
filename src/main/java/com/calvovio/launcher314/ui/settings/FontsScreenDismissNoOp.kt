package com.calvovio.launcher314.ui.settings

/**
 * No-op callback used by FontsScreen.
 */
internal object FontsScreenDismissNoOp : () -> Unit {
    /**
     * Empty body, so calling it changes nothing; it fills a required dismiss slot.
     */
    override fun invoke() {}
}
