package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Open fonts screen" tap on the settings list.
 */
internal class OpenFontsAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The "fonts" string must match the fonts screen's route name exactly.
        navigateSafely(navController, "fonts")
    }
}
