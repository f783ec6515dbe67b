/*
 * Pops the navigation back stack when the app picker asks to go back.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class AppPickerBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        popBackStackSafely(navController)
    }
}
