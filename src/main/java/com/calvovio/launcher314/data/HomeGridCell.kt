package com.calvovio.launcher314.data

import com.calvovio.launcher314.ui.widgets.PlacedWidget

/**
 * What one cell of a home page shows. A widget fills its origin cell; the other cells it covers
 * are WidgetSpan cells pointing back at that origin.
 */
sealed class HomeGridCell {
    data object Empty : HomeGridCell()
    data class App(val appInfo: HomeAppInfo, val position: Int) : HomeGridCell()
    data class Folder(val folder: HomeFolder, val previewApps: List<HomeAppInfo>, val position: Int, val customization: AppCustomization? = null) : HomeGridCell()
    data class Widget(val placedWidget: PlacedWidget) : HomeGridCell()
    data class WidgetSpan(val originPosition: Int) : HomeGridCell()
}
