package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class PinnedAppsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Only onBack is supplied; scope and entry are not read, so no arguments reach this
        // screen.
        com.calvovio.launcher314.ui.settings.PinnedAppsScreen(
            onBack = PinnedAppsPopBack(navController)
        )
    }
}
