package com.calvovio.launcher314.ui.widgets

import android.content.Context

/**
 * Access to the launcher's app widget host for callers outside [WidgetManager].
 */
object AppWidgetHostAccess {
    /** Releases a widget id on the host, so the provider stops updating it. */
    fun deleteAppWidgetId(context: Context, appWidgetId: Int) {
        WidgetManager.getHost(context).deleteAppWidgetId(appWidgetId)
    }
}
