package com.calvovio.launcher314.ui.home

/**
 * Zero-argument callback that does nothing; one shared stateless instance serves every caller.
 */
internal object NoOpActionE : Function0<Unit> {
    override fun invoke() = Unit
}
