/*
 * Fills the launcher's Compose state holders from the saved home-screen layout, then removes home
 * apps whose packages no longer resolve. It reads the stored layout and refreshes the
 * available-apps list. It then fully reloads that list if some placed package is missing from it
 * but is still installed. Home apps that fail the check are dropped from homeApps and written back
 * through saveHomeScreenData. Customizations and widgets load last, and isLoading is cleared as
 * the final step.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadAvailableApps
import com.calvovio.launcher314.data.loadHomeScreenData
import com.calvovio.launcher314.data.loadShortcutApps
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager

internal fun loadLauncherData(
    context: Context,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    dockFolders: MutableState<List<DockFolder>>,
    homeFolders: MutableState<List<HomeFolder>>,
    allAvailableApps: MutableState<List<HomeAppInfo>>,
    appCustomizations: MutableState<AppCustomizations>,
    placedWidgets: MutableState<List<PlacedWidget>>,
    isLoading: MutableState<Boolean>
) {
    // The four layout lists are set straight from storage. homeApps may be replaced further down
    // if pruning removes entries.
    val data = loadHomeScreenData(context)
    homeApps.value = data.apps
    dockApps.value = data.dockApps
    dockFolders.value = data.dockFolders
    homeFolders.value = data.folders
    // An empty list is loaded in full; otherwise the existing list is kept and only
    // its shortcut entries are replaced.
    if (allAvailableApps.value.isEmpty()) {
        allAvailableApps.value = loadAvailableApps(context)
    } else {
        val refreshedShortcuts = loadShortcutApps(context)
        // Entries with the shortcut_ prefix are dropped and the freshly loaded shortcuts are
        // appended. A deleted shortcut disappears, and non-shortcut entries keep their order.
        val filtered = allAvailableApps.value.filterNot { it.packageName.startsWith("shortcut_") }
        allAvailableApps.value = filtered + refreshedShortcuts
    }
    // Live filter: remove any app whose package is no longer installed
    val pm = context.packageManager
    // Only data.apps is pruned later. Dock and folder package names take part in the check below
    // but are kept as loaded.
    val knownPackages = allAvailableApps.value.map { it.packageName }.toSet()
    val groupedPackages = (
        data.apps.map { it.packageName } +
        data.dockApps.map { it.packageName } +
        data.folders.flatMap { it.appPackageNames } +
        data.dockFolders.flatMap { it.appPackageNames }
    ).filter { !it.startsWith("shortcut_") && !it.startsWith("folder:") }
    // A package triggers a reload only when it is absent from knownPackages and getPackageInfo
    // succeeds. runCatching turns a failed lookup into false instead of throwing.
    val needsRefresh = groupedPackages.any { pkg -> pkg !in knownPackages && runCatching { pm.getPackageInfo(pkg, 0) }.isSuccess }
    if (needsRefresh) {
        allAvailableApps.value = loadAvailableApps(context)
        val updatedKnown = allAvailableApps.value.map { it.packageName }.toSet()
        // A home app is kept if the reloaded list knows it, if it is a folder: entry, or if it is
        // not a shortcut and still resolves. For example, three apps with one shortcut_x missing
        // from updatedKnown filter down to two.
        val filteredApps = data.apps.filter { app ->
            app.packageName in updatedKnown || app.packageName.startsWith("folder:") ||
            (!app.packageName.startsWith("shortcut_") && runCatching { pm.getPackageInfo(app.packageName, 0) }.isSuccess)
        }
        // filter never adds entries, so a size change means something was removed. Equal sizes
        // skip the save.
        if (filteredApps.size != data.apps.size) {
            homeApps.value = filteredApps
            val updatedData = data.copy(apps = filteredApps)
            saveHomeScreenData(context, updatedData)
        }
    } else {
        // Same keep rule as the reload branch, checked against the list from before, because no
        // reload happened.
        val filteredApps = data.apps.filter { app ->
            app.packageName in knownPackages ||
            app.packageName.startsWith("folder:") ||
            (!app.packageName.startsWith("shortcut_") && runCatching { pm.getPackageInfo(app.packageName, 0) }.isSuccess)
        }
        if (filteredApps.size != data.apps.size) {
            homeApps.value = filteredApps
            val updatedData = data.copy(apps = filteredApps)
            saveHomeScreenData(context, updatedData)
        }
    }
    appCustomizations.value = loadAppCustomizations(context)
    placedWidgets.value = WidgetManager.loadPlacedWidgets(context)
    isLoading.value = false
}
