/*
 * Adapts the fonts screen to the navigation host's composable signature, giving it only a back
 * callback that calls popBackStackSafely on the held controller.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.FontsScreen

// Fonts Screen Content
class FontsScreenContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        FontsScreen(
            onBack = { navController.popBackStackSafely() }
        )
    }
}
