/*
 * Navigates to the drawer editing settings screen through navigateSafely on the held controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class EditDrawerNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigateSafely("edit_drawer_settings")
}
