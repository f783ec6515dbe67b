package com.calvovio.launcher314.ui.drawer

/** Named no-op `() -> Unit` for call sites that need a side-effect-free callback. */
internal object NoOpAction : () -> Unit {
    /**
     * Does nothing; the single shared instance avoids allocating a fresh lambda.
     */
    override fun invoke() {}
}
