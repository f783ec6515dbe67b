/*
 * A private callback whose invoke is empty and changes nothing.
 */
package com.calvovio.launcher314.ui.widgets

private object WidgetsScreenPaddingReset : () -> Unit {
    override fun invoke() {}
}
