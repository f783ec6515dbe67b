/*
 * Renders the experimental settings screen as a navigation destination, giving it a back callback
 * that pops the stack of the shared navController.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.ExperimentalSettingsScreen

/**
 * "experimental_settings" route body. Back-only wiring.
 */
internal class ExperimentalSettingsEntry(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A new back action is built on every recomposition.
        ExperimentalSettingsScreen(
            onBack = ExperimentalBackAction(navController),
        )
    }
}
