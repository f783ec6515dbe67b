package com.calvovio.launcher314.data

import android.content.Context
import java.io.File

/**
 * The last app list the drawer loaded, on disk, so the drawer can show it at once on the next
 * start while the fresh list loads.
 */
object DrawerAppCache {
    private fun file(context: Context) = File(context.cacheDir, "drawer_apps.json")

    /** The cached list, or null when there is none or it cannot be read. */
    fun diskApps(context: Context): List<AppInfo>? {
        val file = file(context)
        if (!file.exists()) return null
        return runCatching { launcherJson.decodeFromString<List<AppInfo>>(file.readText()) }.getOrNull()
    }

    fun update(context: Context, apps: List<AppInfo>) {
        runCatching { file(context).writeText(launcherJson.encodeToString(apps)) }
    }
}
