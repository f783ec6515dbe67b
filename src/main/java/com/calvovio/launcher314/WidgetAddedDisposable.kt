/*
 * On disposal, it adds one to the activity's widgetAddedTrigger count; without an activity,
 * nothing happens.
 */
package com.calvovio.launcher314

internal class WidgetAddedDisposable(private val act: MainActivity?) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        act?.widgetAddedTrigger?.intValue = (act?.widgetAddedTrigger?.intValue ?: 0) + 1
    }
}
