/*
 * Zero-argument callback that asks WidgetManager to refresh every widget's corners with the given
 * context.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context

@Suppress("LongMethod", "unused")
internal class RefreshWidgetCornersAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        WidgetManager.refreshAllWidgetCorners(context)
    }
}
