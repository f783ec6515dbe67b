/*
 * Exposes the home screen settings screen as an invokable composable destination: back calls
 * popBackStackSafely, editing apps starts MainActivity with navigate_to set to launcher_preview,
 * and picking an app for a gesture navigates to an app picker route.
 */
package com.calvovio.launcher314

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.data.GestureId
import com.calvovio.launcher314.ui.settings.EditHomeScreenSettingsScreen

// Edit Home Screen Settings Content
class EditHomeScreenSettingsContent(
    private val navController: NavHostController,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        EditHomeScreenSettingsScreen(
            onBack = { navController.popBackStackSafely() },
            onEditApps = {
                // Reopen MainActivity on the launcher preview
                val intent = android.content.Intent(context, MainActivity::class.java).apply {
                    putExtra("navigate_to", "launcher_preview")
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            },
            onSelectApp = { gesture: GestureId ->
                navController.navigateSafely("app_picker/${gesture.name}")
            }
        )
    }
}
