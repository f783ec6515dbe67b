/*
 * A back callback that pops the navigation back stack through the held controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class SettingsBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStackSafely() }
}
