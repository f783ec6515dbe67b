/*
 * Navigates to the home editing settings screen through navigateSafely on the held controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class EditHomeNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigateSafely("edit_home_settings")
}
