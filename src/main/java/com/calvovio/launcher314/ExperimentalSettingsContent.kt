/*
 * Wraps the experimental settings screen as an invokable composable destination whose only
 * callback, back, calls popBackStackSafely on the NavHostController held since construction.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.ExperimentalSettingsScreen

class ExperimentalSettingsContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ExperimentalSettingsScreen(
            onBack = { navController.popBackStackSafely() }
        )
    }
}
