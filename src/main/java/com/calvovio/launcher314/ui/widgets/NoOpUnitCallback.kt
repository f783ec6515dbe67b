/*
 * A private callback that takes no arguments and does nothing when invoked.
 */
package com.calvovio.launcher314.ui.widgets

private object NoOpUnitCallback : () -> Unit {
    override fun invoke() {
    }
}
