/*
 * Builds the app picker's list from every activity in the launcher category, leaving out this app
 * itself. It keeps one entry per package, sorted by lowercase label, then publishes the list and
 * clears the loading flag.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import java.io.File
import java.util.Locale

fun loadInstalledApps(
    context: Context,
    allApps: MutableState<List<PickerAppInfo>>,
    isLoading: MutableState<Boolean>
) {
    val pm = context.packageManager
    val mainIntent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
    }
    val launchableActivities = pm.queryIntentActivities(
        mainIntent,
        PackageManager.MATCH_ALL
    )

    val apps = launchableActivities.mapNotNull { resolveInfo ->
        try {
            val label = resolveInfo.loadLabel(pm).toString()
            // Returning null from mapNotNull drops this app's own activities from the list.
            val pkg = resolveInfo.activityInfo.packageName.takeIf { it != context.packageName }
                ?: return@mapNotNull null
            val iconFile = File(File(context.cacheDir, "app_icons"), "$pkg.png")
            // An empty path means no cached PNG icon exists for the package.
            val path = if (iconFile.exists()) iconFile.absolutePath else ""
            PickerAppInfo(pkg, label, path)
        } catch (_: Exception) {
            // A failure while reading one entry drops only that app, and the rest of the list is
            // still built.
            null
        }
    }.distinctBy { it.packageName }
        .sortedBy { it.name.lowercase(Locale.ROOT) }

    allApps.value = apps
    isLoading.value = false
}
