/*
 * When an activity is present, widgets navigation waits on the activity's permission check;
 * without one it goes straight to "widgets".
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class LauncherWidgetsAction(
    private val activity: MainActivity?,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke(): Unit {
        // A null activity short-circuits the safe call, so the elvis branch navigates directly.
        activity?.checkWidgetPermissionAndNavigate(LauncherWidgetsAfterPermissionAction(navController))
            ?: navigateSafely(navController, "widgets")
    }
}
