/*
 * Handles a switch change by writing the checked value to state, persisting it, then refreshing
 * all widget corners; the refresh comes last so it runs after both writes.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setWidgetRoundedCornersEnabled

@Suppress("LongMethod", "unused")
internal class RoundedCornersSwitchHandler(
    private val context: Context,
    private val roundedCornersEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        roundedCornersEnabled.setRoundedCornersEnabledState(checked)
        context.setWidgetRoundedCornersEnabled(checked)
        WidgetManager.refreshAllWidgetCorners(context)
    }
}
