package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.isFolderEntry
import com.calvovio.launcher314.data.folderEntryId
import com.calvovio.launcher314.data.loadAppCustomizations
import com.calvovio.launcher314.data.loadDrawerData
import java.io.File

/**
 * Loads the launchable apps (excluding this app, one entry per package, sorted
 * A-Z case-insensitively) and the top-level drawer folders (custom labels
 * applied, sorted A-Z), then clears the loading flag.
 */
internal suspend fun loadPinnedApps(
    context: Context,
    allApps: MutableState<List<PinAppInfo>>,
    drawerFolders: MutableState<List<AppFolder>>,
    isLoading: MutableState<Boolean>,
) {
    val pm = context.packageManager
    val mainIntent = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
    // An app with several launcher activities yields several entries here; distinctBy later keeps
    // only the first one for each package.
    val installedApps = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL)
        .mapNotNull { ri ->
            try {
                // If reading a label or package throws, only that entry is dropped and the rest of
                // the list still loads.
                val label = ri.loadLabel(pm).toString()
                val pkg = ri.activityInfo.packageName
                if (pkg != context.packageName) {
                    val file = File(File(context.cacheDir, "app_icons"), "$pkg.png")
                    // An empty path means no icon is cached for this package yet.
                    val path = if (file.exists()) file.absolutePath else ""
                    PinAppInfo(pkg, label, path)
                } else null
            } catch (_: Exception) { null }
        }.distinctBy { it.packageName }.sortedBy { it.name.lowercase() }

    // The app list is published before any folder data is read.
    allApps.value = installedApps

    val cardFolders = loadDrawerData(context).folders
    // Ids of folders that are nested as "folder:<id>" entries inside another folder.
    val poolIds = cardFolders
        .flatMap { f -> f.appPackageNames.filter { it.isFolderEntry() }.map { it.folderEntryId() } }
        .toSet()
    // Only top-level folders are listed; a folder's name is overridden by its
    // customization's customLabel when one is set.
    val custom = loadAppCustomizations(context).customizations
    drawerFolders.value = cardFolders
        .filter { it.id !in poolIds }
        .map { f ->
            val label = custom["folder_${f.id}"]?.customLabel
            // Customizations are keyed "folder_<id>", so a folder with id 7 uses the entry
            // "folder_7".
            if (label != null) f.copy(name = label) else f
        }
        .sortedBy { it.name.lowercase() }

    // This is set last, so the flag clears only after both lists have been assigned.
    isLoading.value = false
}
