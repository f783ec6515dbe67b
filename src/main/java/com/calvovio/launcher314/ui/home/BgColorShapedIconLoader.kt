package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.data.HomeGridCell

// Loads the background-color shaped icon for an app cell; any failure yields Unit.
internal fun loadBgColorShapedIcon(
    context: Context,
    item: HomeGridCell,
    shapeIconMaskType: String,
    bgColor: Int?,
    bgIntensity: Int
): Any? {
    return try {
        // A non-App cell throws on this cast, and any exception from icon generation likewise
        // yields Unit.
        val appSlot = item as HomeGridCell.App
        com.calvovio.launcher314.helpers.getOrGenerateBgColorShapedIcon(
            context, appSlot.appInfo.packageName, shapeIconMaskType, bgColor, bgIntensity
        )
    } catch (e: Exception) { Unit }
}
