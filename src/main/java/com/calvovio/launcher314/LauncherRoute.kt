/*
 * Composable route body that renders LauncherScreen and binds its app-drawer, settings and widgets
 * callbacks to action objects over one shared navigation controller.
 */
package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class LauncherRoute(
    private val navController: NavHostController,
    private val activity: MainActivity?,
) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        com.calvovio.launcher314.ui.home.LauncherScreen(
            onOpenAppDrawer = LauncherAppDrawerAction(navController),
            onOpenSettings = LauncherSettingsAction(navController),
            onOpenWidgets = LauncherWidgetsAction(activity, navController)
        )
    }
}
