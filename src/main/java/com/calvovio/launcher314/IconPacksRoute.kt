/*
 * Composable route body that renders IconPacksScreen with a back callback bound to this route's
 * navigation controller.
 */
package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.IconPacksScreen

class IconPacksRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Each composition creates a new IconPacksPopBack for onBack.
        IconPacksScreen(
            onBack = IconPacksPopBack(navController)
        )
    }
}
