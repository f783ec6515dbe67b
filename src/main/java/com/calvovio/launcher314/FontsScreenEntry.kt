/*
 * Renders the fonts screen as a navigation destination; its only callback is a back action that
 * pops the stack of the shared navController.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.FontsScreen

/**
 * "fonts" route body. Back-only wiring; the remaining parameters keep
 * their defaults.
 */
internal class FontsScreenEntry(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each recomposition creates a new FontsBackAction instance.
        FontsScreen(
            onBack = FontsBackAction(navController),
        )
    }
}
