/*
 * Renders the drawer-tab management screen as a navigation destination, handing it a back callback
 * that pops the stack of the shared navController.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.drawer.ManageDrawerTabsScreen

/**
 * "manage_drawer_tabs" route body. Back-only wiring.
 */
internal class ManageDrawerTabsEntry(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The back action is rebuilt on each recomposition and holds only the controller.
        ManageDrawerTabsScreen(
            onBack = ManageDrawerTabsBackAction(navController),
        )
    }
}
