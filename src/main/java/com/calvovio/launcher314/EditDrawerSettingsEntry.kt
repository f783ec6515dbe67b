package com.calvovio.launcher314

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.EditDrawerSettingsScreen

/**
 * "edit_drawer" route body. Wires EditDrawerSettingsScreen with three
 * callbacks: back-action pops back, open-launcher pops and bumps
 * MainActivity's openDrawerTrigger, open-pinned-apps navigates to the
 * pinned_apps route.
 */
internal class EditDrawerSettingsEntry(
    private val navController: NavHostController,
    private val activity: MainActivity?,
) {
    /**
     * The scope and entry are unused; the three callbacks are rebuilt on each recomposition.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        EditDrawerSettingsScreen(
            onBack = EditDrawerBackAction(navController),
            onOpenLauncher = EditDrawerOpenLauncherAction(
                navController = navController,
                activity = activity,
            ),
            onOpenPinnedApps = EditDrawerPinnedAction(navController),
        )
    }
}
