/*
 * Updates the shared corner-radius state with the raw float, then persists it rounded to a whole
 * percent, so 37.5 is stored as 38; no widget refresh is triggered here.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.calvovio.launcher314.data.setWidgetCornerRadiusPercent
import kotlin.math.roundToInt

@Suppress("LongMethod", "unused")
internal class CornerRadiusChangeHandler(
    private val context: Context,
    private val widgetCornerRadius: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(radius: Float) {
        widgetCornerRadius.setCornerRadiusState(radius)
        context.setWidgetCornerRadiusPercent(radius.roundToInt())
    }
}
