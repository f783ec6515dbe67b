/*
 * Loads the drawer's apps and prunes its saved tabs. If nothing is loaded yet, it first shows the
 * cached list on Main. It then queries the installed apps, refreshes the cache and prunes the
 * tabs. Finally it hands the results to ApplyLoadedAppsJob on Main. Steps outside withContext run
 * on the caller's dispatcher.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.DrawerAppCache
import com.calvovio.launcher314.data.getInstalledApps
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.data.shownIconPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Coroutine body that loads the installed apps for the drawer.
class LoadAppsEffect(private val context: Context, private val allApps: MutableState<List<AppInfo>>, private val isLoading: MutableState<Boolean>, private val drawerTabs: MutableState<List<DrawerTab>>) {
    suspend operator fun invoke() {
        // If no apps are loaded yet, show the on-disk app list first; the fresh load
        // below then replaces it.
        if (getAllApps(allApps).isEmpty()) {
            DrawerAppCache.diskApps(context)?.let { disk -> withContext(Dispatchers.Main) { LoadDiskAppsJob(disk, allApps, isLoading)() } }
        }
        // Each app is copied with its iconPath set to shownIconPath.
        val apps = getInstalledApps(context).map { it.copy(iconPath = shownIconPath(context, it)) }
        // The cache is refreshed with this fresh list, so the next cache read gets it.
        DrawerAppCache.update(context, apps)
        // Prune uninstalled packages from saved tabs.
        val prunedPm = context.packageManager
        // A Set makes each tab-package check a hash lookup.
        val installedPackages = apps.map { it.packageName }.toSet()
        val cleanedTabs = getDrawerTabs(drawerTabs).map { tab ->
            tab.copy(
                packages = tab.packages.filter { pkg ->
                    pkg.isFolderEntry() || pkg in installedPackages ||
                        runCatching {
                            // A package missing from the fresh list is kept if the package manager
                            // still resolves it. getPackageInfo throws for unknown packages, and
                            // runCatching turns that into false.
                            @Suppress("DEPRECATION")
                            prunedPm.getPackageInfo(pkg, 0)
                        }.isSuccess
                }
            )
        }
        // ApplyLoadedAppsJob writes and saves the tabs only when pruning changed them.
        withContext(Dispatchers.Main) {
            ApplyLoadedAppsJob(apps, cleanedTabs, context, allApps, drawerTabs, isLoading)()
        }
    }
}
