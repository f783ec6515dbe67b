/*
 * Callable that, when invoked, passes its stored navigation controller to popBackStackSafely.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class HideAppsPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        popBackStackSafely(navController)
    }
}
