package com.calvovio.launcher314.ui.widgets

import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.graphics.Bitmap

/**
 * An installed widget provider offered by the picker, with its size in home grid cells.
 */
data class WidgetInfo(
    val providerInfo: AppWidgetProviderInfo,
    val label: String,
    val cellWidth: Int,
    val cellHeight: Int,
) {
    val provider: ComponentName get() = providerInfo.provider
    val packageName: String get() = provider.packageName
    val className: String get() = provider.className
}

/**
 * The widgets of one app, as the picker lists them.
 */
data class AppWidgetGroup(
    val packageName: String,
    val appName: String,
    val appIcon: Bitmap?,
    val widgets: List<WidgetInfo>,
)
