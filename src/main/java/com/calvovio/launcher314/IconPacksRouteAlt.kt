/*
 * Second route body that renders IconPacksScreen, differing from IconPacksRoute only in using
 * IconPacksRouteAltPopBack for back.
 */
package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class IconPacksRouteAlt(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // The screen is called by its fully qualified name because this file does not import it.
        com.calvovio.launcher314.ui.settings.IconPacksScreen(
            onBack = IconPacksRouteAltPopBack(navController)
        )
    }
}
