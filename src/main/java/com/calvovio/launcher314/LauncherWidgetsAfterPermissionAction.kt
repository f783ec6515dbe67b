/*
 * Continuation handed to checkWidgetPermissionAndNavigate; invoking it navigates to the "widgets"
 * route.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class LauncherWidgetsAfterPermissionAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        navigateSafely(navController, "widgets")
    }
}
