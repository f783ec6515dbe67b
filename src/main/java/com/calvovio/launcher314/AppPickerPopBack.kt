/*
 * Callable back action that hands its navigation controller to popBackStackSafely whenever it is
 * invoked.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class AppPickerPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        popBackStackSafely(navController)
    }
}
