/*
 * Callable back action that passes its navigation controller to popBackStackSafely when invoked.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

class WidgetPickerPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke(): Unit {
        popBackStackSafely(navController)
    }
}
