/*
 * Back callback used by IconPacksRouteAlt; invoking it calls popBackStackSafely with its
 * controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class IconPacksRouteAltPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        popBackStackSafely(navController)
    }
}
