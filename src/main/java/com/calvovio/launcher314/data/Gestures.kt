/*
 * Maps each home gesture to an action and carries that action out. An action is stored as a short
 * string in LAUNCHER_PREFS under "gesture_<enum name>". getGestureAction decodes that string and
 * falls back to a per-gesture default, and setGestureAction encodes the string. dispatch sends
 * drawer and recents actions to the launcher's UI callbacks and expands the status bar panels
 * through reflection. It locks the screen through the accessibility service and starts apps
 * through launchApp.
 */
package com.calvovio.launcher314.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calvovio.launcher314.services.AppDrawerAccessibilityService

private const val TAG = "Gestures"

private fun Context.gesturePrefs(): SharedPreferences = getSharedPreferences(LAUNCHER_PREFS, Context.MODE_PRIVATE)

/**
 * Used when a gesture has no stored value or its value cannot be decoded, so swipe up and swipe
 * down work on a fresh install while the other two gestures read as disabled.
 */
private fun defaultGestureAction(gesture: GestureId): GestureAction = when (gesture) {
    GestureId.SWIPE_UP -> GestureAction.OpenDrawer
    GestureId.SWIPE_DOWN -> GestureAction.OpenNotifications
    GestureId.SWIPE_RIGHT, GestureId.DOUBLE_TAP -> GestureAction.None
}

/**
 * For example, LaunchApp("com.example.mail", 10) becomes "app:com.example.mail:10", and the same
 * app with no userSerial becomes "app:com.example.mail".
 */
private fun encodeGestureAction(action: GestureAction): String = when (action) {
    GestureAction.None -> "none"
    GestureAction.OpenDrawer -> "open_drawer"
    GestureAction.OpenNotifications -> "open_notifications"
    GestureAction.OpenQuickSettings -> "open_quick_settings"
    GestureAction.RecentApps -> "recent_apps"
    GestureAction.LockScreen -> "lock_screen"
    is GestureAction.LaunchApp -> "app:${action.packageName}" + (action.userSerial?.let { ":$it" } ?: "")
}

/**
 * Splitting on ":" gives the package first and the optional serial second. For example,
 * "app:com.example.mail:10" decodes to LaunchApp("com.example.mail", 10), and a serial that is not
 * a number becomes null. Any string that is not recognised returns null so that the caller uses
 * the default.
 */
private fun decodeGestureAction(value: String): GestureAction? = when {
    value == "none" -> GestureAction.None
    value == "open_drawer" -> GestureAction.OpenDrawer
    value == "open_notifications" -> GestureAction.OpenNotifications
    value == "open_quick_settings" -> GestureAction.OpenQuickSettings
    value == "recent_apps" -> GestureAction.RecentApps
    value == "lock_screen" -> GestureAction.LockScreen
    value.startsWith("app:") -> value.removePrefix("app:").split(":").let { parts ->
        GestureAction.LaunchApp(parts[0], parts.getOrNull(1)?.toLongOrNull())
    }
    else -> null
}

/**
 * The key is built from the enum constant's name, so renaming a GestureId constant leaves its
 * saved action behind and the default applies again.
 */
fun getGestureAction(context: Context, gesture: GestureId): GestureAction =
    context.gesturePrefs().getString("gesture_${gesture.name}", null)?.let { decodeGestureAction(it) }
        ?: defaultGestureAction(gesture)

fun setGestureAction(context: Context, gesture: GestureId, action: GestureAction) =
    context.gesturePrefs().edit().putString("gesture_${gesture.name}", encodeGestureAction(action)).apply()

/** A gesture is on unless its action has been cleared to None. */
fun getGestureEnabled(context: Context, gesture: GestureId): Boolean =
    getGestureAction(context, gesture) !is GestureAction.None

/** Swipe-down choice in the settings menu: 0 = notifications, 1 = quick settings. */
fun getSwipeDownMode(context: Context): Int = context.gesturePrefs().getInt("swipe_down_mode", 0)

fun setSwipeDownMode(context: Context, mode: Int) = context.gesturePrefs().edit().putInt("swipe_down_mode", mode).apply()

/** Expands the status bar through StatusBarManager's hidden [method]. */
@SuppressLint("WrongConstant")
private fun expandStatusBar(context: Context, method: String) {
    try {
        // The function returns without doing anything when the system gives no status bar service.
        val service = context.getSystemService("statusbar") ?: return
        // Looks up the no-argument method by name and calls it on the service. Any failure in the
        // lookup or the call is caught and logged, so the gesture does nothing instead of
        // crashing.
        Class.forName("android.app.StatusBarManager").getMethod(method).invoke(service)
    } catch (e: Exception) {
        Log.w(TAG, "Status bar $method failed", e)
    }
}

/** Carries out a gesture's action. */
fun dispatch(action: GestureAction, context: Context, ui: GestureUiCallbacks) {
    // Every GestureAction subtype is listed in this when, in encodeGestureAction and in
    // decodeGestureAction. A new subtype needs a branch in all three, and a new string in the
    // decoder, or it cannot be stored and read back.
    when (action) {
        GestureAction.None -> Unit
        GestureAction.OpenDrawer -> ui.openDrawer()
        GestureAction.RecentApps -> ui.showRecentApps()
        GestureAction.OpenNotifications -> expandStatusBar(context, "expandNotificationsPanel")
        GestureAction.OpenQuickSettings -> expandStatusBar(context, "expandSettingsPanel")
        GestureAction.LockScreen -> AppDrawerAccessibilityService.lockScreen(context)
        is GestureAction.LaunchApp -> launchApp(context, action.packageName, action.userSerial)
    }
}
