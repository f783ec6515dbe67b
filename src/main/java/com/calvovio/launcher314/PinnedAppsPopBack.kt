/*
 * Callable back action; each invoke passes its stored controller to popBackStackSafely.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class PinnedAppsPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        popBackStackSafely(navController)
    }
}
