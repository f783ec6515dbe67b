/*
 * Renders the app picker screen for a navigation entry. It reads the gestureId argument from the
 * entry and passes a back callback built from the stored nav controller. The second overload also
 * receives an animated content scope, which it does not use.
 */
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
        // Without a gestureId argument nothing is drawn, because the function returns before
        // calling the screen.
        val gestureId = backStackEntry.arguments?.getString("gestureId") ?: return
        AppPickerScreen(
            gestureId = gestureId,
            onBack = AppPickerBackAction(navController)
        )
    }

    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // The same rule applies here: a missing gestureId skips the screen entirely.
        entry.arguments?.getString("gestureId")?.let { gestureId ->
            com.calvovio.launcher314.ui.settings.AppPickerScreen(
                gestureId = gestureId,
                onBack = AppPickerPopBack(navController)
            )
        }
    }
}
