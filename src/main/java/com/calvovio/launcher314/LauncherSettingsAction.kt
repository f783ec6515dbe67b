/*
 * Callable that asks navigateSafely to move its navigation controller to the "settings" route.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class LauncherSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        navigateSafely(navController, "settings")
    }
}
