/*
 * queries the package manager for MAIN/LAUNCHER activities, maps each to an app entry with its
 * label, package and cached icon path, keeps one entry per package, sorts by name, then publishes
 * the list before clearing the loading flag.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import java.io.File

// load all launcher apps from device
internal fun loadInstalledApps(
    context: Context,
    allApps: MutableState<List<HideAppInfo>>,
    isLoading: MutableState<Boolean>
) {
    val pm = context.packageManager

    // get all apps with launcher intent
    val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
    }

    val launchableActivities = pm.queryIntentActivities(launcherIntent, PackageManager.MATCH_ALL)

    // an app with several launcher activities ends up once, with the first activity's label; an
    // entry that throws while loading is dropped instead of stopping the scan.
    val apps = launchableActivities.mapNotNull { resolveInfo ->
        try {
            val label = resolveInfo.loadLabel(pm).toString()
            val packageName = resolveInfo.activityInfo.packageName

            // check for cached icon
            val iconPath = File(context.cacheDir, "app_icons/${packageName}.png")
            // without a cached png in app_icons the entry gets an empty icon path.
            val hasPoster = iconPath.exists()

            HideAppInfo(
                packageName = packageName,
                name = label,
                iconPath = if (hasPoster) iconPath.absolutePath else ""
            )
        } catch (e: Exception) {
            null
        }
    }.distinctBy { it.packageName }.sortedWith(AppNameComparator())

    allApps.value = apps
    isLoading.value = false
}
