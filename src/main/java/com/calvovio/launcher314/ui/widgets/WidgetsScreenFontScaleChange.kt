/*
 * Applies a new widget font scale: the shared state gets the exact value, while storage gets it
 * rounded to an integer percent, so 112.6 is saved as 113.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.calvovio.launcher314.data.setWidgetFontScalePercent
import kotlin.math.roundToInt

internal class WidgetsScreenFontScaleChange(
    private val context: Context,
    private val widgetFontScale: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        widgetFontScale.floatValue = v
        setWidgetFontScalePercent(context, v.roundToInt())
    }
}
