/*
 * Private no-argument callback whose invoke does nothing and returns Unit.
 */
package com.calvovio.launcher314.ui.settings

private object NoOpActionC : () -> Unit {
    override fun invoke() {}
}
