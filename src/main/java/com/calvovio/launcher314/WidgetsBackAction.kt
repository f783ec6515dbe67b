/*
 * Goes back from the widgets screen by popping the navigation stack.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class WidgetsBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStackSafely() }
}
