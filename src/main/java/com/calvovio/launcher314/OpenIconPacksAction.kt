package com.calvovio.launcher314

import androidx.navigation.NavHostController

/**
 * "Open icon packs screen" tap on the settings list.
 */
internal class OpenIconPacksAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The "icon_packs" string must match the icon packs screen's route name exactly.
        navigateSafely(navController, "icon_packs")
    }
}
