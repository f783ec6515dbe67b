/*
 * Provides a shared callback that does nothing when invoked.
 */
package com.calvovio.launcher314.ui.home

internal object NoOpActionF : Function0<Unit> {
    override fun invoke() {
    }
}
