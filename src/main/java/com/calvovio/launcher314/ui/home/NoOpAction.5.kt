/*
 * Defines a zero-argument action that does nothing when invoked.
 */
package com.calvovio.launcher314.ui.home

private object NoOpActionG : () -> Unit {
    override fun invoke() {}
}
