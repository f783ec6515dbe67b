/*
 * A single shared zero-argument callback whose invoke does nothing.
 */
package com.calvovio.launcher314.ui.home

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
