/*
 * Wraps the drawer settings screen as an invokable composable destination and wires its three
 * callbacks: back calls popBackStackSafely on the held controller, pinned apps navigates to the
 * pinned_apps route, and editing apps starts MainActivity with the string extra navigate_to set to
 * launcher_preview_drawer.
 */
package com.calvovio.launcher314

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.EditDrawerSettingsScreen

class EditDrawerSettingsContent(
    private val navController: NavHostController,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        EditDrawerSettingsScreen(
            onBack = { navController.popBackStackSafely() },
            onEditApps = {
                val intent = Intent(context, MainActivity::class.java).apply {
                    putExtra("navigate_to", "launcher_preview_drawer")
                    // NEW_TASK lets startActivity succeed when the held context is not an
                    // Activity, such as an application context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            },
            onPinnedAppsClick = {
                navController.navigateSafely("pinned_apps")
            }
        )
    }
}
