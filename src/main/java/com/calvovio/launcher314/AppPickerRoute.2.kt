package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class AppPickerRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // If the entry has no gestureId argument, nothing is composed, so the destination stays
        // blank instead of failing.
        entry.arguments?.getString("gestureId")?.let { gestureId ->
            com.calvovio.launcher314.ui.settings.AppPickerScreen(
                gestureId = gestureId,
                onBack = AppPickerPopBack(navController)
            )
        }
    }
}
