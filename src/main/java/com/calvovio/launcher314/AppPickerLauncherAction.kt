/*
 * No-argument callback that unwinds navigation back to the launcher.
 */
package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * Pops to the launcher destination.
 */
internal class AppPickerLauncherAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Launcher itself stays on the stack; the Boolean result is ignored.
        navController.popBackStack("launcher", inclusive = false)
    }
}
