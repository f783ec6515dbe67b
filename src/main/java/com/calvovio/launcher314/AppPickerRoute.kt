package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.AppPickerScreen

/**
 * App picker route composable. Wraps the AppPickerScreen with gestureId from nav arguments.
 */
internal class AppPickerRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // With no gestureId argument the route composes nothing. The value is the name that
        // AppPickerNavAction put into the route.
        val gestureId = backStackEntry.arguments?.getString("gestureId") ?: return
        AppPickerScreen(
            gestureId = gestureId,
            onBack = AppPickerBackAction(navController)
        )
    }
}
