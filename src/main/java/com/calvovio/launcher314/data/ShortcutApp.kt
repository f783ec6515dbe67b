package com.calvovio.launcher314.data

import android.content.Context
import kotlinx.serialization.Serializable

/**
 * A launcher-made shortcut (such as a direct dial) placed like an app. packageName starts with
 * "shortcut_"; intentUri is the intent it starts, in Intent.toUri form.
 */
@Serializable
data class ShortcutApp(
    val packageName: String,
    val name: String,
    val iconPath: String,
    val intentUri: String
)

private const val SHORTCUTS_PREF = "shortcut_apps"

internal fun loadShortcuts(context: Context): List<ShortcutApp> {
    val json = context.getSharedPreferences(LAUNCHER_PREFS, Context.MODE_PRIVATE).getString(SHORTCUTS_PREF, null)
        ?: return emptyList()
    return runCatching { launcherJson.decodeFromString<List<ShortcutApp>>(json) }.getOrDefault(emptyList())
}

/** Adds or replaces (by packageName) a launcher-made shortcut. */
fun saveShortcutApp(context: Context, shortcut: ShortcutApp) {
    val updated = loadShortcuts(context).filterNot { it.packageName == shortcut.packageName } + shortcut
    context.getSharedPreferences(LAUNCHER_PREFS, Context.MODE_PRIVATE).edit()
        .putString(SHORTCUTS_PREF, launcherJson.encodeToString(updated)).apply()
}

internal fun findShortcut(context: Context, packageName: String): ShortcutApp? =
    loadShortcuts(context).find { it.packageName == packageName }
