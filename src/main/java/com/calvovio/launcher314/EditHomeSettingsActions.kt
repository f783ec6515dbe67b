package com.calvovio.launcher314

import androidx.navigation.NavHostController

/** Back from the home screen settings. */
class EditHomeSettingsAction1(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        popBackStackSafely(navController)
    }
}

/** The home gestures are set on the settings screen: back to it, or to a new one when it is not on the stack. */
class EditHomeSettingsAction2(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        if (!navController.popBackStack("settings", inclusive = false)) navigateSafely(navController, "settings")
    }
}

/** Back to the home screen itself. */
class EditHomeSettingsAction3(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack("launcher", inclusive = false)
    }
}
