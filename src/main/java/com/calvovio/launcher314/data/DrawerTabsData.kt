/*
 * Keeps the drawer's tab list and its tab display switches in the DRAWER_PREFS shared preferences.
 * The tab list is stored as one JSON string and always read and written whole. The selected tab id
 * and the default tab id are separate keys, and passing null removes the key instead of storing a
 * value. Each getter falls back to a fixed default when its key is absent, and each setter writes
 * with apply(), so the value can be read back at once while the disk write finishes in the
 * background.
 */
package com.calvovio.launcher314.data

import android.content.Context
import android.content.SharedPreferences
import com.calvovio.launcher314.ui.drawer.DrawerTab

/**
 * The search settings in DrawerSearchData use the same DRAWER_PREFS file, so isDefaultDrawerTabSet
 * sees the key written by setDefaultDrawerTabId.
 */
private fun Context.tabPrefs(): SharedPreferences = getSharedPreferences(DRAWER_PREFS, Context.MODE_PRIVATE)

/**
 * A missing key and JSON that fails to decode both give an empty list, so a broken value reads as
 * no tabs until the next save replaces it.
 */
fun loadDrawerTabs(context: Context): List<DrawerTab> =
    context.tabPrefs().getString("drawer_tabs", null)
        ?.let { runCatching { launcherJson.decodeFromString<List<DrawerTab>>(it) }.getOrNull() } ?: emptyList()

/**
 * Callers must pass the full list, because it replaces the stored one and nothing is merged.
 */
fun saveDrawerTabs(context: Context, tabs: List<DrawerTab>) =
    context.tabPrefs().edit().putString("drawer_tabs", launcherJson.encodeToString(tabs)).apply()

/**
 * Without a different JVM name, this extension and the top-level function would both compile to a
 * static saveDrawerTabs(Context, List) and clash.
 */
@JvmName("saveDrawerTabsExt")
fun Context.saveDrawerTabs(tabs: List<DrawerTab>) = saveDrawerTabs(this, tabs)

/** The tab the drawer last showed; null for "All". */
fun getSelectedDrawerTabId(context: Context): String? = context.tabPrefs().getString("selected_drawer_tab_id", null)

/**
 * Removing the key lets getSelectedDrawerTabId read back null, which stands for "All".
 */
fun setSelectedDrawerTabId(context: Context, tabId: String?) = context.tabPrefs().edit().apply {
    if (tabId == null) remove("selected_drawer_tab_id") else putString("selected_drawer_tab_id", tabId)
}.apply()

@JvmName("setSelectedDrawerTabIdExt")
fun Context.setSelectedDrawerTabId(tabId: String?) = setSelectedDrawerTabId(this, tabId)

/** The tab the drawer opens on; "" for "All", null for the last used one. */
fun getDefaultDrawerTabId(context: Context): String? = context.tabPrefs().getString("default_drawer_tab_id", null)

/**
 * Null removes the key, so isDefaultDrawerTabSet becomes false and the drawer goes back to the
 * last used tab. Storing "" keeps the key and means "All".
 */
fun setDefaultDrawerTabId(context: Context, tabId: String?) =
    context.tabPrefs().edit().apply { if (tabId == null) remove("default_drawer_tab_id") else putString("default_drawer_tab_id", tabId) }.apply()

fun getShowTabCounts(context: Context): Boolean = context.tabPrefs().getBoolean("show_tab_counts", false)

fun setShowTabCounts(context: Context, enabled: Boolean) = context.tabPrefs().edit().putBoolean("show_tab_counts", enabled).apply()

fun getTabsAtBottom(context: Context): Boolean = context.tabPrefs().getBoolean("tabs_at_bottom", false)

fun setTabsAtBottom(context: Context, enabled: Boolean) = context.tabPrefs().edit().putBoolean("tabs_at_bottom", enabled).apply()

/** Swiping the app grid sideways moves to the next or previous tab. */
fun getSwipeTabsEnabled(context: Context): Boolean = context.tabPrefs().getBoolean("swipe_tabs_enabled", true)

fun setSwipeTabsEnabled(context: Context, enabled: Boolean) =
    context.tabPrefs().edit().putBoolean("swipe_tabs_enabled", enabled).apply()

/** Apps that belong to a tab are left out of "All". */
fun getHideTabbedAppsFromAll(context: Context): Boolean = context.tabPrefs().getBoolean("hide_tabbed_apps_from_all", false)

fun setHideTabbedAppsFromAll(context: Context, enabled: Boolean) =
    context.tabPrefs().edit().putBoolean("hide_tabbed_apps_from_all", enabled).apply()

/** Hides the "+" chip that adds a tab. */
fun getHidePlusChip(context: Context): Boolean = context.tabPrefs().getBoolean("hide_plus_chip", false)

fun setHidePlusChip(context: Context, enabled: Boolean) = context.tabPrefs().edit().putBoolean("hide_plus_chip", enabled).apply()
