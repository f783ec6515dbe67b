/*
 * Callable that asks navigateSafely to move its navigation controller to the "app_drawer" route.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class LauncherAppDrawerAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        navigateSafely(navController, "app_drawer")
    }
}
