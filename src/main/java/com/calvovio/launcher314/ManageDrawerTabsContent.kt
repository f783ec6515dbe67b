/*
 * Exposes the drawer tab management screen as an invokable composable destination, with back
 * handled by popBackStackSafely on the injected NavHostController.
 */
package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.drawer.ManageDrawerTabsScreen

class ManageDrawerTabsContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ManageDrawerTabsScreen(
            onBack = { navController.popBackStackSafely() }
        )
    }
}
