/*
 * Goes back from the hide apps screen by popping the navigation stack.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class HideAppsBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStackSafely() }
}
