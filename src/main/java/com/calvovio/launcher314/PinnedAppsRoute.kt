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
        // The screen takes no nav arguments, so the back stack entry is not read here.
        PinnedAppsScreen(onBack = PinnedAppsBackAction(navController))
    }
}
