/*
 * Shows the pinned apps screen for a navigation entry and hands it a back callback built from the
 * stored nav controller. Neither overload reads the entry, and the second overload also ignores
 * its animation scope.
 */
package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.PinnedAppsScreen

/**
 * Pinned apps route composable. Wraps the PinnedAppsScreen.
 */
internal class PinnedAppsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        PinnedAppsScreen(onBack = PinnedAppsBackAction(navController))
    }

    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        com.calvovio.launcher314.ui.settings.PinnedAppsScreen(
            onBack = PinnedAppsPopBack(navController)
        )
    }
}
