/*
 * Holds widget-appearance settings as observable Compose states, with each one read once from its
 * stored preference when the holder is built. Nothing here writes edits back to the preferences,
 * so a changed state stays in memory unless a caller stores it.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.calvovio.launcher314.data.getWidgetCornerRadiusPercent
import com.calvovio.launcher314.data.getWidgetFontScalePercent
import com.calvovio.launcher314.data.getWidgetPaddingPercent
import com.calvovio.launcher314.data.getWidgetRoundedCornersEnabled

/**
 * Bundle of widget-appearance preferences as observable Compose states.
 * The constructor reads the initial values from [context].
 */
class WidgetPrefState(context: Context) {
    /**
     * mutableIntStateOf keeps the value as a primitive Int, which avoids boxing.
     */
    val padding: MutableIntState = mutableIntStateOf(getWidgetPaddingPercent(context))
    val fontScale: MutableIntState = mutableIntStateOf(getWidgetFontScalePercent(context))
    val rounded: MutableState<Boolean> = mutableStateOf(getWidgetRoundedCornersEnabled(context))
    val cornerRadius: MutableIntState = mutableIntStateOf(getWidgetCornerRadiusPercent(context))
}
