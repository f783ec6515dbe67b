package com.calvovio.launcher314.data

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.UserManager
import android.util.Log
import com.calvovio.launcher314.helpers.ProfileType
import java.io.File

private const val TAG = "AppList"

/** Renders any drawable into a bitmap of its own size (1x1 at least). */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Writes the icon to cache/app_icons unless a file newer than the app's last update is there.
 * Returns the file path, or "" when the icon could not be written.
 */
private fun writeIconFile(context: Context, fileName: String, lastUpdateTime: Long, icon: () -> Drawable): String {
    val dir = File(context.cacheDir, "app_icons").apply { mkdirs() }
    val file = File(dir, "$fileName.png")
    if (file.exists() && file.length() > 0 && file.lastModified() >= lastUpdateTime) return file.absolutePath
    return try {
        file.outputStream().use { drawableToBitmap(icon()).compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.absolutePath
    } catch (e: Exception) {
        Log.w(TAG, "Icon for $fileName not written", e)
        ""
    }
}

/**
 * Every launchable app: the main profile's through the package manager, other profiles' (work)
 * through LauncherApps with their user serial. One entry per package and profile, by name.
 */
fun getInstalledApps(context: Context): List<AppInfo> {
    val pm = context.packageManager
    val apps = mutableListOf<AppInfo>()
    val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    for (resolveInfo in pm.queryIntentActivities(launcherIntent, 0)) {
        val activityInfo = resolveInfo.activityInfo ?: continue
        val pkg = activityInfo.packageName
        val packageInfo = runCatching { pm.getPackageInfo(pkg, 0) }.getOrNull()
        val lastUpdate = packageInfo?.lastUpdateTime ?: 0L
        apps += AppInfo(
            name = resolveInfo.loadLabel(pm).toString(),
            packageName = pkg,
            iconPath = writeIconFile(context, pkg, lastUpdate) { resolveInfo.loadIcon(pm) },
            userSerial = null,
            profileType = ProfileType.PERSONAL,
            installTime = packageInfo?.firstInstallTime ?: 0L,
            lastUpdateTime = lastUpdate,
            sizeBytes = activityInfo.applicationInfo?.sourceDir?.let { File(it).length() } ?: 0L
        )
    }
    val userManager = context.getSystemService(UserManager::class.java)
    val launcherApps = context.getSystemService(LauncherApps::class.java)
    if (userManager != null && launcherApps != null) {
        for (user in userManager.userProfiles.filter { it != Process.myUserHandle() }) {
            val serial = userManager.getSerialNumberForUser(user)
            val activities = runCatching { launcherApps.getActivityList(null, user) }.getOrDefault(emptyList())
            for (activity in activities) {
                val pkg = activity.applicationInfo.packageName
                val lastUpdate = maxOf(activity.firstInstallTime, activity.applicationInfo.sourceDir?.let { File(it).lastModified() } ?: 0L)
                apps += AppInfo(
                    name = activity.label.toString(),
                    packageName = pkg,
                    iconPath = writeIconFile(context, "${pkg}_$serial", lastUpdate) { activity.getBadgedIcon(0) },
                    userSerial = serial,
                    profileType = ProfileType.WORK,
                    installTime = activity.firstInstallTime,
                    lastUpdateTime = lastUpdate,
                    sizeBytes = activity.applicationInfo.sourceDir?.let { File(it).length() } ?: 0L
                )
            }
        }
    }
    return apps.distinctBy { it.packageName to it.userSerial }.sortedBy { it.name.lowercase() }
}

/**
 * The icon the drawer and the home show for [app]: the user's custom icon when one is saved, else
 * the selected icon pack's, else the app's own.
 */
fun shownIconPath(context: Context, app: AppInfo): String {
    val customIcon = File(getCustomIconsDir(context), "${app.packageName}.png")
    val packIcon = if (getSelectedIconPack(context).isNotEmpty()) File(File(context.cacheDir, "icon_pack_cache"), "${app.packageName}.png") else null
    return when {
        customIcon.exists() -> customIcon.absolutePath
        packIcon != null && packIcon.exists() -> packIcon.absolutePath
        else -> app.iconPath
    }
}

/** The apps the home screen can place, with their customizations and [shownIconPath] icons; shortcuts follow. */
fun loadAvailableApps(context: Context): List<HomeAppInfo> {
    val customizations = loadAppCustomizations(context).customizations
    val apps = getInstalledApps(context).map { app ->
        HomeAppInfo(
            name = app.name,
            packageName = app.packageName,
            iconPath = shownIconPath(context, app),
            customization = customizations[app.packageName],
            userSerial = app.userSerial,
            profileType = app.profileType
        )
    }
    return apps + loadShortcutApps(context)
}

/** The launcher-made shortcuts, as home entries ("shortcut_" packages). */
fun loadShortcutApps(context: Context): List<HomeAppInfo> {
    val customizations = loadAppCustomizations(context).customizations
    return loadShortcuts(context).map {
        HomeAppInfo(name = it.name, packageName = it.packageName, iconPath = it.iconPath, customization = customizations[it.packageName])
    }
}
