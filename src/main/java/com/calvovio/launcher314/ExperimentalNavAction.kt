/*
 * Navigates to the experimental settings screen through navigateSafely on the held controller.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

internal class ExperimentalNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigateSafely("experimental_settings")
}
