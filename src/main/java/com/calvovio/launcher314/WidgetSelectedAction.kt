/*
 * Handles a widget chosen in the picker by passing it to the activity, if there is one, and then
 * leaving the picker screen.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class WidgetSelectedAction(private val act: MainActivity?, private val navController: NavHostController) : (com.calvovio.launcher314.ui.widgets.WidgetInfo) -> Unit {
    override fun invoke(widgetInfo: com.calvovio.launcher314.ui.widgets.WidgetInfo) {
        act?.onWidgetSelectedFromPicker(widgetInfo)
        // The back stack is popped even when the activity is null.
        navController.popBackStackSafely()
    }
}
