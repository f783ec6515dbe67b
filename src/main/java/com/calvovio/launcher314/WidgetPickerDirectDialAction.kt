/*
 * Picker action that first calls the activity's startDirectDialAdd and then calls
 * popBackStackSafely.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class WidgetPickerDirectDialAction(
    private val activity: MainActivity?,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke(): Unit {
        activity?.startDirectDialAdd()
        // This runs even when the activity is null.
        popBackStackSafely(navController)
    }
}
