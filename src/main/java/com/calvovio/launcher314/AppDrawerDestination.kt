/*
 * Shows the app drawer as a navigation destination. Its settings action goes to the "settings"
 * route through navigateSafely, using the NavHostController held by this class.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.drawer.AppDrawerScreen

internal class AppDrawerDestination(
    private val navController: NavHostController,
) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
                // Navigation is the drawer's only action wired here.
                AppDrawerScreen(
                    onOpenSettings = {
                        navigateSafely(navController, "settings")
                    }
                )
    }
}
