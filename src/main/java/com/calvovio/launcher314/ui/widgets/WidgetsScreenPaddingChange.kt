/*
 * Applies a widget padding value: the shared state gets the exact value, while storage gets it
 * rounded to an integer, so 12.5 is saved as 13.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.calvovio.launcher314.data.setWidgetPaddingPercent
import kotlin.math.roundToInt

internal class WidgetsScreenPaddingChange(
    private val context: Context,
    private val widgetPadding: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        widgetPadding.floatValue = v
        setWidgetPaddingPercent(context, v.roundToInt())
    }
}
