/*
 * A private no-argument callback whose invoke performs no action.
 */
package com.calvovio.launcher314.ui.widgets

private object WidgetPreviewCardEmptyTwo : () -> Unit {
    override fun invoke() {}
}
