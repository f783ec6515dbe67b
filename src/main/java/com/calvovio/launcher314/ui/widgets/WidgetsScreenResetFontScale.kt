/*
 * Restores the widget font scale to 100 percent in both the shared state and storage. It then
 * calls WidgetManager.recreateAllWidgetViews with the stored context.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.calvovio.launcher314.data.setWidgetFontScalePercent

internal class WidgetsScreenResetFontScale(
    private val context: Context,
    private val widgetFontScale: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        widgetFontScale.floatValue = 100f
        setWidgetFontScalePercent(context, 100)
        WidgetManager.recreateAllWidgetViews(context)
    }
}
