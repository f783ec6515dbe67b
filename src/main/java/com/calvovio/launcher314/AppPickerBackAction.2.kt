package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * Back tap that pops the current screen.
 */
internal class AppPickerBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Pops the current screen through the shared popBackStackSafely helper.
        popBackStackSafely(navController)
    }
}
