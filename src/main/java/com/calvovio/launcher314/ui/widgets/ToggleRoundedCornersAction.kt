/*
 * Flips the rounded-corners flag, persists the new value and refreshes all widget corners.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setWidgetRoundedCornersEnabled

@Suppress("LongMethod", "unused")
internal class ToggleRoundedCornersAction(
    private val context: Context,
    private val roundedCornersEnabled: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        roundedCornersEnabled.setRoundedCornersEnabledState(!roundedCornersEnabled.roundedCornersEnabledState)
        // The flag is read back after the flip, so the flipped value is what gets persisted: if it
        // was true, false is stored.
        context.setWidgetRoundedCornersEnabled(roundedCornersEnabled.roundedCornersEnabledState)
        WidgetManager.refreshAllWidgetCorners(context)
    }
}
