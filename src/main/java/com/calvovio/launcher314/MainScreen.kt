/*
 * Builds the app's navigation graph and the guarded helpers used to move through it. MainScreen
 * chooses one of two route tables: the launcher table is used only when launcher mode is on and
 * the start route is "launcher", and the other table builds every screen with the drawerMode
 * builders. Counters read from the hosting MainActivity drive a back-to-launcher effect and are
 * also passed into the launcher screen. The helpers check the back stack before acting, so a badly
 * timed call does nothing instead of navigating.
 */
package com.calvovio.launcher314

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calvovio.launcher314.ui.home.LauncherWithDrawer

// Helper function to safely navigate only when lifecycle is in correct state
internal fun NavController.navigateSafely(route: String) {
    // With no current entry the state is null, the comparison is false, and the call is dropped. A
    // call made while the current entry is below RESUMED, such as during a screen transition, is
    // also ignored.
    val lifecycleState = currentBackStackEntry?.lifecycle?.currentState
    if (lifecycleState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
        navigate(route) {
            // If this route is already on top, it is reused instead of pushing a second copy.
            launchSingleTop = true
        }
    }
}

// Helper function to safely pop back stack only when there is a previous entry to return to
internal fun NavController.popBackStackSafely(): Boolean {
    // When the current entry is the only one, the stack is left alone and false is returned, so
    // the caller can handle back itself.
    return if (previousBackStackEntry != null) {
        popBackStack()
    } else {
        false
    }
}

/**
 * The extension and this wrapper would compile to the same static JVM signature (NavController,
 * String), so the wrapper needs its own JVM name.
 */
@JvmName("navigateSafelyOn")
internal fun navigateSafely(navController: NavController, route: String) = navController.navigateSafely(route)

@JvmName("popBackStackSafelyOn")
internal fun popBackStackSafely(navController: NavController): Boolean = navController.popBackStackSafely()

@Composable
fun MainScreen(startDestination: String = "settings", isLauncherMode: Boolean = false, openDrawerOnStart: Boolean = false) {
    val navController = rememberNavController()
    // If the context is not a MainActivity, every trigger reads as 0 and the widget permission
    // check is skipped.
    val context = LocalContext.current

    val mainActivity = context as? MainActivity
    // Reading intValue during composition subscribes to it, so each increment recomposes this
    // screen and restarts the effect keyed on it.
    val homeButtonTrigger = mainActivity?.homeButtonTrigger?.intValue ?: 0
    val openDrawerTrigger = mainActivity?.openDrawerTrigger?.intValue ?: 0

    // Navigate to launcher when home button is pressed
    LaunchedEffect(homeButtonTrigger) {
        // Zero is the starting value, so nothing happens on first composition. When a press moves
        // the count from 0 to 1, the stack pops back to "launcher". If "launcher" is not on the
        // stack, nothing is popped.
        if (homeButtonTrigger > 0) {
            // Navigate back to launcher using popBackStack
            navController.popBackStack("launcher", inclusive = false)
        }
    }

    // For example, launcher mode with start "settings" still uses this first table.
    if (!isLauncherMode || startDestination != "launcher") {
        // Not in launcher mode, or not starting at the launcher route
        NavHost(navController = navController, startDestination = startDestination) {

            composable("launcher") { drawerModeLauncher(navController, mainActivity) }

            composable("widgets") { drawerModeWidgets(context, navController) }

            composable("app_drawer") { drawerModeAppDrawer(navController) }

            composable("settings") { drawerModeSettings(context, navController) }

            composable("fonts") { drawerModeFonts(navController) }

            composable("manage_tabs") { drawerModeManageTabs(navController) }

            composable("experimental_settings") { drawerModeExperimentalSettings(navController) }

            composable("edit_home_settings") { drawerModeEditHomeSettings(navController, context) }

            composable("edit_drawer_settings") { drawerModeEditDrawerSettings(navController, context) }

            composable("icon_packs") { drawerModeIconPacks(navController) }

            composable("hide_apps") { drawerModeHideApps(navController) }

            composable("pinned_apps") { drawerModePinnedApps(navController) }

            // The route is reached as "app_picker/<id>", with the id filling the gestureId slot.
            composable("app_picker/{gestureId}") { drawerModeAppPicker(navController) }
        }
    } else {

        NavHost(navController = navController, startDestination = startDestination) {

            composable("launcher") {

                // This is read inside the destination, so widget additions recompose only the
                // launcher route.
                val widgetAddedTrigger = mainActivity?.widgetAddedTrigger?.intValue ?: 0

                LauncherWithDrawer(
                    onNavigateToSettings = { navController.navigateSafely("settings") },
                    onNavigateToWidgets = {
                        // Check permission before navigating to widgets screen
                        if (mainActivity != null) {
                            // Here navigation happens only when the activity invokes this
                            // callback.
                            mainActivity.checkWidgetPermissionAndNavigate {
                                navController.navigateSafely("widgets")
                            }
                        } else {
                            navController.navigateSafely("widgets")
                        }
                    },
                    openDrawerOnStart = openDrawerOnStart,
                    widgetAddedTrigger = widgetAddedTrigger,
                    homeButtonTrigger = homeButtonTrigger,
                    openDrawerTrigger = openDrawerTrigger
                )
            }

            composable("widgets") { launcherModeWidgets(context, navController) }

            composable("settings") { launcherModeSettings(context, navController, mainActivity) }

            composable("fonts") { launcherModeFonts(navController) }

            composable("manage_tabs") { launcherModeManageTabs(navController) }

            composable("edit_drawer_settings") { launcherModeEditDrawerSettings(navController, mainActivity) }

            composable("experimental_settings") { launcherModeExperimentalSettings(navController) }

            composable("edit_home_settings") { launcherModeEditHomeSettings(navController) }

            composable("icon_packs") { launcherModeIconPacks(navController) }

            composable("hide_apps") { launcherModeHideApps(navController) }

            composable("pinned_apps") { launcherModePinnedApps(navController) }

            composable("app_picker/{gestureId}") { launcherModeAppPicker(navController) }
        }
    }
}
