/*
 * Picker callback that takes the chosen WidgetInfo, hands it to the activity, and then pops
 * navigation.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.widgets.WidgetInfo

class WidgetPickerSelectAction(
    private val activity: MainActivity?,
    private val navController: NavHostController,
) : (WidgetInfo) -> Unit {
    override fun invoke(widget: WidgetInfo): Unit {
        activity?.onWidgetSelectedFromPicker(widget)
        // The pop happens even when the activity is null and the widget went nowhere.
        popBackStackSafely(navController)
    }
}
