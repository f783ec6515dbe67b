/*
 * Navigates to the hide apps screen through the held navigation controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class HideAppsNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigateSafely("hide_apps")
}
