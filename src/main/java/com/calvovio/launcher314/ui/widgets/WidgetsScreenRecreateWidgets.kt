/*
 * When invoked, calls WidgetManager.recreateAllWidgetViews with the stored context.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context

internal class WidgetsScreenRecreateWidgets(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        WidgetManager.recreateAllWidgetViews(context)
    }
}
