package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class HideAppsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Only a back callback is wired, so this route offers no forward navigation.
        com.calvovio.launcher314.ui.settings.HideAppsScreen(
            onBack = HideAppsPopBack(navController)
        )
    }
}
