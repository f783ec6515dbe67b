/*
 * A widget callback that ignores the widget it is given and does nothing.
 */
package com.calvovio.launcher314.ui.widgets

internal object NoOpWidgetInfoCallback : (WidgetInfo) -> Unit {
    override fun invoke(p1: WidgetInfo) {
    }
}
