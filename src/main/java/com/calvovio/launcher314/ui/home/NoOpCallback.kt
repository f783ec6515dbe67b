/*
 * A separate shared zero-argument object whose invoke ignores the call.
 */
package com.calvovio.launcher314.ui.home

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
