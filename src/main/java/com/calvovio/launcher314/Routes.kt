/*
 * The drawerMode functions fill MainScreen's first NavHost and the launcherMode ones its
 * launcher-mode NavHost. Each one builds a new route object every time it runs and invokes it at
 * once. Most pass both the enclosing AnimatedContentScope and the entry. The Widgets, AppDrawer
 * and Settings destinations are called through with, and HideApps, PinnedApps and AppPicker get
 * only the entry in drawer mode. The three widgets functions at the end build and run a widget
 * action object in a single call.
 */
package com.calvovio.launcher314

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calvovio.launcher314.ui.widgets.WidgetInfo

// Route bodies of MainScreen's two NavHosts: each hands its destination to the route class that
// builds the screen. The destination's NavBackStackEntry is the composition's lifecycle owner.

@Composable
private fun currentEntry(): NavBackStackEntry = LocalLifecycleOwner.current as NavBackStackEntry

/**
 * currentEntry casts the lifecycle owner to NavBackStackEntry, so these functions work only inside
 * a NavHost destination; anywhere else the cast throws ClassCastException.
 */
@Composable
internal fun AnimatedContentScope.drawerModeLauncher(navController: NavHostController, activity: MainActivity?) =
    LauncherRoute(navController, activity)(this, currentEntry())

/**
 * with makes the destination object an implicit receiver, so the invoke call resolves against it
 * while this AnimatedContentScope stays in scope too.
 */
@Composable
internal fun AnimatedContentScope.drawerModeWidgets(context: Context, navController: NavHostController) =
    with(WidgetsDestination(context, navController)) { invoke(currentEntry()) }

@Composable
internal fun AnimatedContentScope.drawerModeAppDrawer(navController: NavHostController) =
    with(AppDrawerDestination(navController)) { invoke(currentEntry()) }

@Composable
internal fun AnimatedContentScope.drawerModeSettings(context: Context, navController: NavHostController) =
    with(SettingsDestination(context, navController)) { invoke(currentEntry()) }

@Composable
internal fun AnimatedContentScope.drawerModeFonts(navController: NavHostController) =
    FontsScreenContent(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModeManageTabs(navController: NavHostController) =
    ManageDrawerTabsContent(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModeExperimentalSettings(navController: NavHostController) =
    ExperimentalSettingsContent(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModeEditHomeSettings(navController: NavHostController, context: Context) =
    EditHomeScreenSettingsContent(navController, context)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModeEditDrawerSettings(navController: NavHostController, context: Context) =
    EditDrawerSettingsContent(navController, context)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModeIconPacks(navController: NavHostController) =
    IconPacksRoute(navController)(this, currentEntry())

/**
 * This is the same route class that the launcher-mode graph calls with the scope; here it gets
 * only the entry.
 */
@Composable
internal fun AnimatedContentScope.drawerModeHideApps(navController: NavHostController) =
    HideAppsRoute(navController)(currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModePinnedApps(navController: NavHostController) =
    PinnedAppsRoute(navController)(currentEntry())

@Composable
internal fun AnimatedContentScope.drawerModeAppPicker(navController: NavHostController) =
    AppPickerRoute(navController)(currentEntry())

/**
 * Unlike the drawer-mode widgets screen, this one goes through WidgetsRoute and passes no
 * AnimatedContentScope.
 */
@Composable
internal fun AnimatedContentScope.launcherModeWidgets(context: Context, navController: NavHostController) =
    WidgetsRoute(context, navController)(currentEntry())

/**
 * The launcher-mode settings and drawer-settings routes also get the activity, which is null when
 * MainScreen's context is not a MainActivity.
 */
@Composable
internal fun AnimatedContentScope.launcherModeSettings(context: Context, navController: NavHostController, activity: MainActivity?) =
    SettingsEntryContent(context, navController, activity)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeFonts(navController: NavHostController) =
    FontsScreenEntry(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeManageTabs(navController: NavHostController) =
    ManageDrawerTabsEntry(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeEditDrawerSettings(navController: NavHostController, activity: MainActivity?) =
    EditDrawerSettingsEntry(navController, activity)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeExperimentalSettings(navController: NavHostController) =
    ExperimentalSettingsEntry(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeEditHomeSettings(navController: NavHostController) =
    EditHomeSettingsRoute(navController)(this, currentEntry())

/**
 * Here the icon packs go through IconPacksRouteAlt, not the IconPacksRoute of the drawer-mode
 * graph.
 */
@Composable
internal fun AnimatedContentScope.launcherModeIconPacks(navController: NavHostController) =
    IconPacksRouteAlt(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeHideApps(navController: NavHostController) =
    HideAppsRoute(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModePinnedApps(navController: NavHostController) =
    PinnedAppsRoute(navController)(this, currentEntry())

@Composable
internal fun AnimatedContentScope.launcherModeAppPicker(navController: NavHostController) =
    AppPickerRoute(navController)(this, currentEntry())

/**
 * Each call builds a new action object and invokes it once, so no state stays in the object
 * between calls.
 */
internal fun widgetsOnBack(navController: NavHostController) = WidgetsBackAction(navController)()

/**
 * activity is passed on unchanged and may be null, as it is when MainScreen's context is not a
 * MainActivity.
 */
internal fun widgetsOnSelect(activity: MainActivity?, navController: NavHostController, widget: WidgetInfo) =
    WidgetSelectedAction(activity, navController)(widget)

internal fun widgetsOnAdd(activity: MainActivity?, navController: NavHostController) =
    WidgetsAddAction(activity, navController)()
