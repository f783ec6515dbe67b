package com.calvovio.launcher314.ui.home

// Boolean callback that ignores its argument.
object NoOpBooleanHandler : (Boolean) -> Unit {
    /**
     * One stateless instance, usable as a default wherever a (Boolean) -> Unit is required.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Boolean) {
        // No-op default
    }
}
