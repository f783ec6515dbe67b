package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.data.HomeGridCell

// Loads the globally shaped icon for an app cell; any failure yields Unit.
internal fun loadGlobalShapedIcon(
    context: Context,
    item: HomeGridCell,
    shapeIconMaskType: String
): Any? {
    return try {
        // A non-App cell fails the cast, and that or any helper exception returns Unit instead of
        // an icon.
        val appSlot = item as HomeGridCell.App
        com.calvovio.launcher314.helpers.getOrGenerateGlobalShapedIcon(
            context, appSlot.appInfo.packageName, shapeIconMaskType
        )
    } catch (e: Exception) { Unit }
}
