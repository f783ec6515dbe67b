/*
 * Builds the settings destination by handing SettingsScreen one action object per callback, and
 * most of them push a sub-screen route or pop the stack through the shared navController. The
 * drawer action also uses the activity reference to bump openDrawerTrigger after a successful pop.
 * A disposable effect runs for as long as this destination is composed.
 */
package com.calvovio.launcher314

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.settings.SettingsScreen

/**
 * "settings" route body. Wires SettingsScreen with callbacks that
 * navigate back, open sub-screens and return to the launcher.
 */
internal class SettingsEntryContent(
    private val context: Context,
    private val navController: NavHostController,
    private val activity: MainActivity?,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The cast yields null when the context is not a MainActivity, and it is separate from the
        // activity constructor parameter.
        val mainActivity = context as? MainActivity
        // Keyed on Unit, the effect starts once on entering composition and is disposed on
        // leaving, not on each recomposition.
        DisposableEffect(Unit, WidgetAddedEffect(mainActivity))
        // The search-hint filter passed here returns false for every query.
        SettingsScreen(
            onBack = SettingsBackAction(navController),
            onCustomize = NoOpAction,
            onEditDrawer = IgnoreStringAction,
            searchHintsFilter = NeverMatchesFilter,
            onOpenRealDrawer = OpenPreviewDrawerAction(
                navController = navController,
                activity = activity,
            ),
            onOpenLauncher = PopToLauncherAction(navController),
            onOpenFonts = OpenFontsAction(navController),
            onOpenIconPacks = OpenIconPacksAction(navController),
            onOpenScrollbarSettings = OpenScrollbarSettingsAction(navController),
            onOpenAppLaunchSettings = OpenAppLaunchSettingsAction(navController),
            onOpenGeneralSettings = OpenGeneralSettingsAction(navController),
            onOpenIconShapeSettings = OpenIconShapeSettingsAction(navController),
            onOpenExperimentalSettings = ExperimentalNavAction(navController),
            onOpenWidgetSettings = OpenWidgetSettingsAction(navController),
            onHideAppsClick = HideAppsNavAction(navController),
            onEditDrawerSettingsClick = EditDrawerNavAction(navController),
            onEditHomeSettingsClick = EditHomeNavAction(navController),
            onManageTabsClick = ManageTabsNavAction(navController),
            onGestureAppPickerClick = AppPickerRouteAction(navController),
        )
    }
}
