package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Open Launcher" button on Edit Drawer settings. Pops back to the
 * launcher destination and, if that succeeded, bumps MainActivity's
 * openDrawerTrigger so the drawer opens.
 */
internal class EditDrawerOpenLauncherAction(
    private val navController: NavHostController,
    private val activity: MainActivity?,
) : () -> Unit {
    override fun invoke() {
        // A false result means "launcher" was not on the stack, so the trigger is left alone.
        if (navController.popBackStack("launcher", inclusive = false)) {
            activity?.openDrawerTrigger?.let { it.intValue++ }
        }
    }
}
