package com.calvovio.launcher314.data

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserManager
import android.util.Log
import kotlin.math.pow

private const val TAG = "AppLaunch"
private const val USAGE_PREFS = "app_usage"
private const val COUNT_PREFIX = "count:"
private const val LAST_OPENED_PREFIX = "last:"

/** Usage weight halves every three days since the last launch. */
private const val FRECENCY_HALF_LIFE_HOURS = 72.0

/** Key of an app's usage record: usage is kept per package and profile. */
fun lastOpenedKey(packageName: String, userSerial: Long?): String =
    if (userSerial == null) packageName else "$packageName@$userSerial"

/**
 * Launch count weighted by recency: an app never opened scores 0, and the weight of its launches
 * halves every three days since the last one.
 */
fun frecencyScore(count: Int, lastOpened: Long, now: Long): Double {
    if (count <= 0 || lastOpened <= 0L) return 0.0
    val ageHours = (now - lastOpened).coerceAtLeast(0L) / 3_600_000.0
    return count * 0.5.pow(ageHours / FRECENCY_HALF_LIFE_HOURS)
}

/** Launch counts by [lastOpenedKey]. */
fun getLaunchCounts(context: Context): Map<String, Int> =
    context.getSharedPreferences(USAGE_PREFS, Context.MODE_PRIVATE).all
        .filterKeys { it.startsWith(COUNT_PREFIX) }
        .mapNotNull { (k, v) -> (v as? Int)?.let { k.removePrefix(COUNT_PREFIX) to it } }.toMap()

/** Last launch times (epoch millis) by [lastOpenedKey]. */
fun getLastOpenedTimes(context: Context): Map<String, Long> =
    context.getSharedPreferences(USAGE_PREFS, Context.MODE_PRIVATE).all
        .filterKeys { it.startsWith(LAST_OPENED_PREFIX) }
        .mapNotNull { (k, v) -> (v as? Long)?.let { k.removePrefix(LAST_OPENED_PREFIX) to it } }.toMap()

private fun recordLaunch(context: Context, packageName: String, userSerial: Long?) {
    val key = lastOpenedKey(packageName, userSerial)
    val prefs = context.getSharedPreferences(USAGE_PREFS, Context.MODE_PRIVATE)
    prefs.edit()
        .putInt(COUNT_PREFIX + key, prefs.getInt(COUNT_PREFIX + key, 0) + 1)
        .putLong(LAST_OPENED_PREFIX + key, System.currentTimeMillis())
        .apply()
}

/**
 * Starts [packageName]'s launcher activity in the profile [userSerial] (null = this profile), or
 * a launcher-made "shortcut_" entry's intent, and records the launch.
 */
fun launchApp(context: Context, packageName: String, userSerial: Long?) {
    val started = try {
        val shortcut = if (packageName.startsWith("shortcut_")) findShortcut(context, packageName) else null
        val userManager = context.getSystemService(UserManager::class.java)
        val user = userSerial?.let { userManager?.getUserForSerialNumber(it) }
        when {
            shortcut != null -> {
                context.startActivity(Intent.parseUri(shortcut.intentUri, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            }
            user != null && user != Process.myUserHandle() -> {
                val launcherApps = context.getSystemService(LauncherApps::class.java)
                val activity = launcherApps?.getActivityList(packageName, user)?.firstOrNull()
                if (activity != null) {
                    launcherApps.startMainActivity(activity.componentName, user, null, null)
                    true
                } else false
            }
            else -> {
                val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    true
                } else false
            }
        }
    } catch (e: ActivityNotFoundException) {
        Log.w(TAG, "No activity for $packageName", e)
        false
    } catch (e: SecurityException) {
        Log.w(TAG, "Not allowed to start $packageName", e)
        false
    }
    if (started) recordLaunch(context, packageName, userSerial)
}

@JvmName("launchAppExt")
fun Context.launchApp(packageName: String, userSerial: Long?) = launchApp(this, packageName, userSerial)
