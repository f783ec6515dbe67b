/*
 * Navigates to the tab management screen through the held navigation controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class ManageTabsNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigateSafely("manage_tabs")
}
