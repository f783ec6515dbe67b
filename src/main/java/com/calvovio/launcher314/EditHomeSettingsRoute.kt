/*
 * Composable route body that shows EditHomeScreenSettingsScreen and binds its back, home-gesture
 * and default-screen callbacks to action objects built from this route's navigation controller.
 */
package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.EditHomeScreenSettingsScreen

class EditHomeSettingsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Each recomposition builds fresh action objects, and each one holds only the controller.
        EditHomeScreenSettingsScreen(
            onBack = EditHomeSettingsAction1(navController),
            onNavigateToHomeGestures = EditHomeSettingsAction2(navController),
            onNavigateToDefaultScreen = EditHomeSettingsAction3(navController)
        )
    }
}
