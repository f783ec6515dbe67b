/*
 * Back callback given to IconPacksScreen; invoking it calls popBackStackSafely with its
 * controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class IconPacksPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        popBackStackSafely(navController)
    }
}
