/*
 * Resets the corner radius to 50 percent in both the Compose state and stored settings, then
 * refreshes all widget corners, which CornerRadiusChangeHandler does not do.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.calvovio.launcher314.data.setWidgetCornerRadiusPercent

@Suppress("LongMethod", "unused")
internal class CornerRadiusResetAction(
    private val context: Context,
    private val widgetCornerRadius: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        widgetCornerRadius.setCornerRadiusState(50f)
        context.setWidgetCornerRadiusPercent(50)
        WidgetManager.refreshAllWidgetCorners(context)
    }
}
