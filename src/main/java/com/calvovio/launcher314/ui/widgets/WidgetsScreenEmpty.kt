/*
 * A private callback object whose invoke does nothing at all.
 */
package com.calvovio.launcher314.ui.widgets

private object WidgetsScreenEmpty : () -> Unit {
    override fun invoke() {}
}
