/*
 * Resets widget padding to zero in the Compose state and in stored settings; unlike the corner
 * reset, it triggers no widget refresh.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.calvovio.launcher314.data.setWidgetPaddingPercent

@Suppress("LongMethod", "unused")
internal class ResetWidgetPaddingAction(
    private val context: Context,
    private val widgetPadding: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        widgetPadding.setWidgetPaddingState(0f)
        context.setWidgetPaddingPercent(0)
    }
}
