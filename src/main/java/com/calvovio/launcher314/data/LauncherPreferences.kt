package com.calvovio.launcher314.data

import android.content.Context
import android.content.SharedPreferences

/** Home screen, gestures and wallpaper settings. */
internal const val LAUNCHER_PREFS = "launcher_prefs"

/** Drawer, icon, font, widget and theme settings. */
internal const val DRAWER_PREFS = "app_drawer_settings"

private fun Context.launcherPrefs(): SharedPreferences = getSharedPreferences(LAUNCHER_PREFS, Context.MODE_PRIVATE)

private fun Context.drawerPrefs(): SharedPreferences = getSharedPreferences(DRAWER_PREFS, Context.MODE_PRIVATE)

// ===== HOME GRID AND PAGES =====

/** Home grid columns (3..7, or up to 20 with extended sizes). */
fun getHomeGridSize(context: Context): Int = context.launcherPrefs().getInt("home_grid_size", 4)

fun setHomeGridSize(context: Context, columns: Int) = context.launcherPrefs().edit().putInt("home_grid_size", columns).apply()

/** Home grid rows (4..8, or up to 20 with extended sizes). */
fun getHomeGridRows(context: Context): Int = context.launcherPrefs().getInt("home_grid_rows", 6)

fun setHomeGridRows(context: Context, rows: Int) = context.launcherPrefs().edit().putInt("home_grid_rows", rows).apply()

/** The page home returns to, 1-based. */
fun getDefaultHomePage(context: Context): Int = context.launcherPrefs().getInt("default_home_page", 1)

fun setDefaultHomePage(context: Context, page: Int) = context.launcherPrefs().edit().putInt("default_home_page", page).apply()

fun getReturnToDefaultPage(context: Context): Boolean = context.launcherPrefs().getBoolean("return_to_default_page", false)

fun setReturnToDefaultPage(context: Context, enabled: Boolean) =
    context.launcherPrefs().edit().putBoolean("return_to_default_page", enabled).apply()

// ===== DRAWER LAYOUT AND LISTS =====

/** Drawer grid columns (3..7, or up to 20 with extended sizes). */
fun getGridSize(context: Context): Int = context.drawerPrefs().getInt("grid_size", 4)

fun setGridSize(context: Context, columns: Int) = context.drawerPrefs().edit().putInt("grid_size", columns).apply()

fun getDrawerPagedMode(context: Context): Boolean = context.drawerPrefs().getBoolean("drawer_paged_mode", false)

fun setDrawerPagedMode(context: Context, paged: Boolean) = context.drawerPrefs().edit().putBoolean("drawer_paged_mode", paged).apply()

/** Lets the column and row sliders reach 20. */
fun getExtendedGridSize(context: Context): Boolean = context.drawerPrefs().getBoolean("extended_grid_size", false)

fun setExtendedGridSize(context: Context, enabled: Boolean) =
    context.drawerPrefs().edit().putBoolean("extended_grid_size", enabled).apply()

/** Lets icon sizes reach 200% instead of 125%. */
fun getExtendedIconSizes(context: Context): Boolean = context.drawerPrefs().getBoolean("extended_icon_sizes", false)

fun setExtendedIconSizes(context: Context, enabled: Boolean) =
    context.drawerPrefs().edit().putBoolean("extended_icon_sizes", enabled).apply()

fun getDrawerSortOption(context: Context): SortOption =
    context.drawerPrefs().getString("drawer_sort_option", null)
        ?.let { name -> SortOption.entries.find { it.name == name } } ?: SortOption.NAME

fun setDrawerSortOption(context: Context, option: SortOption) =
    context.drawerPrefs().edit().putString("drawer_sort_option", option.name).apply()

fun getDrawerSortAscending(context: Context): Boolean = context.drawerPrefs().getBoolean("drawer_sort_ascending", true)

fun setDrawerSortAscending(context: Context, ascending: Boolean) =
    context.drawerPrefs().edit().putBoolean("drawer_sort_ascending", ascending).apply()

/** Packages kept out of the drawer. */
fun getHiddenApps(context: Context): Set<String> =
    context.drawerPrefs().getStringSet("hidden_apps", null)?.toSet() ?: emptySet()

fun setHiddenApps(context: Context, packages: Set<String>) =
    context.drawerPrefs().edit().putStringSet("hidden_apps", packages.toSet()).apply()

/** Pinned drawer entries in order: package names or folderEntry(id). */
fun getPinnedAppsOrder(context: Context): List<String> =
    context.drawerPrefs().getString("pinned_apps_order", null)
        ?.let { runCatching { launcherJson.decodeFromString<List<String>>(it) }.getOrNull() } ?: emptyList()

fun setPinnedAppsOrder(context: Context, order: List<String>) =
    context.drawerPrefs().edit().putString("pinned_apps_order", launcherJson.encodeToString(order)).apply()

/** Drawer scrollbar colour, ARGB. */
fun getScrollbarColor(context: Context): Int = context.drawerPrefs().getInt("scrollbar_color", 0xFF9E9E9E.toInt())

fun setScrollbarColor(context: Context, color: Int) = context.drawerPrefs().edit().putInt("scrollbar_color", color).apply()

/** Scrollbar colour strength, percent. */
fun getScrollbarIntensity(context: Context): Int = context.drawerPrefs().getInt("scrollbar_intensity", 100)

fun setScrollbarIntensity(context: Context, intensity: Int) =
    context.drawerPrefs().edit().putInt("scrollbar_intensity", intensity).apply()

/** Scrollbar width, percent of the standard 3dp (50..150). */
fun getScrollbarWidthPercent(context: Context): Int = context.drawerPrefs().getInt("scrollbar_width_percent", 100)

fun setScrollbarWidthPercent(context: Context, percent: Int) =
    context.drawerPrefs().edit().putInt("scrollbar_width_percent", percent).apply()

/** Scrollbar height, percent of the standard (50..150). */
fun getScrollbarHeightPercent(context: Context): Int = context.drawerPrefs().getInt("scrollbar_height_percent", 100)

fun setScrollbarHeightPercent(context: Context, percent: Int) =
    context.drawerPrefs().edit().putInt("scrollbar_height_percent", percent).apply()

// ===== ICONS AND FONTS =====

/** Shape name for every icon; "none" keeps each app's own shape. */
fun Context.getGlobalIconShape(): String = drawerPrefs().getString("global_icon_shape", "none") ?: "none"

fun Context.setGlobalIconShape(shape: String) = drawerPrefs().edit().putString("global_icon_shape", shape).apply()

/** Background colour behind shaped icons, ARGB; null for none. */
fun Context.getGlobalIconBgColor(): Int? =
    drawerPrefs().let { if (it.contains("global_icon_bg_color")) it.getInt("global_icon_bg_color", 0) else null }

fun Context.setGlobalIconBgColor(color: Int?) = drawerPrefs().edit().apply {
    if (color == null) remove("global_icon_bg_color") else putInt("global_icon_bg_color", color)
}.apply()

/** Strength of the icon background colour, percent. */
fun Context.getGlobalIconBgIntensity(): Int = drawerPrefs().getInt("global_icon_bg_intensity", 100)

fun Context.setGlobalIconBgIntensity(intensity: Int) = drawerPrefs().edit().putInt("global_icon_bg_intensity", intensity).apply()

/** Package of the applied icon pack; "" for the system icons. */
fun getSelectedIconPack(context: Context): String = context.drawerPrefs().getString("selected_icon_pack", "") ?: ""

fun setSelectedIconPack(context: Context, packageName: String) =
    context.drawerPrefs().edit().putString("selected_icon_pack", packageName).apply()

/** Icon size of the drawer and home, percent of the standard 52dp. */
fun getIconSizePercent(context: Context): Int = context.drawerPrefs().getInt("icon_size_percent", 100)

fun setIconSizePercent(context: Context, percent: Int) = context.drawerPrefs().edit().putInt("icon_size_percent", percent).apply()

/** Icon label size of the drawer and home, percent of the standard 12sp. */
fun getIconTextSizePercent(context: Context): Int = context.drawerPrefs().getInt("icon_text_size_percent", 100)

fun setIconTextSizePercent(context: Context, percent: Int) =
    context.drawerPrefs().edit().putInt("icon_text_size_percent", percent).apply()

/** Id of the label font; "default" for the built-in one. */
fun getSelectedFont(context: Context): String = context.drawerPrefs().getString("selected_font", "default") ?: "default"

fun setSelectedFont(context: Context, fontId: String) = context.drawerPrefs().edit().putString("selected_font", fontId).apply()

// ===== WIDGETS =====

/** Space around each widget, percent (0..100). */
fun getWidgetPaddingPercent(context: Context): Int = context.drawerPrefs().getInt("widget_padding_percent", 0)

fun setWidgetPaddingPercent(context: Context, percent: Int) =
    context.drawerPrefs().edit().putInt("widget_padding_percent", percent).apply()

@JvmName("setWidgetPaddingPercentExt")
fun Context.setWidgetPaddingPercent(percent: Int) = setWidgetPaddingPercent(this, percent)

/** Widget text scale, percent (50..150). */
fun getWidgetFontScalePercent(context: Context): Int = context.drawerPrefs().getInt("widget_font_scale_percent", 100)

fun setWidgetFontScalePercent(context: Context, percent: Int) =
    context.drawerPrefs().edit().putInt("widget_font_scale_percent", percent).apply()

/** Widget corner roundness, percent (0..100). */
fun getWidgetCornerRadiusPercent(context: Context): Int = context.drawerPrefs().getInt("widget_corner_radius_percent", 50)

fun Context.setWidgetCornerRadiusPercent(percent: Int) =
    drawerPrefs().edit().putInt("widget_corner_radius_percent", percent).apply()

fun getWidgetRoundedCornersEnabled(context: Context): Boolean =
    context.drawerPrefs().getBoolean("widget_rounded_corners_enabled", true)

fun Context.setWidgetRoundedCornersEnabled(enabled: Boolean) =
    drawerPrefs().edit().putBoolean("widget_rounded_corners_enabled", enabled).apply()

// ===== WALLPAPER, THEME, SETTINGS UI =====

/** Take the theme accent from the wallpaper's colours. */
fun getWallpaperAccentEnabled(context: Context): Boolean = context.drawerPrefs().getBoolean("wallpaper_accent_enabled", false)

/** "system" shows the device wallpaper, "custom" the imported one. */
fun Context.getWallpaperMode(): String = launcherPrefs().getString("wallpaper_mode", "system") ?: "system"

fun Context.setWallpaperMode(mode: String) = launcherPrefs().edit().putString("wallpaper_mode", mode).apply()

/** Changes whenever a wallpaper file is replaced, so image caches keyed on it reload. */
fun Context.getWallpaperCacheVersion(): Int = launcherPrefs().getInt("wallpaper_cache_version", 0)

fun Context.bumpWallpaperCacheVersion() =
    launcherPrefs().edit().putInt("wallpaper_cache_version", getWallpaperCacheVersion() + 1).apply()

fun Context.getDeviceWallpaperEdit(): DeviceWallpaperEdit =
    launcherPrefs().getString("device_wallpaper_edit", null)
        ?.let { runCatching { launcherJson.decodeFromString<DeviceWallpaperEdit>(it) }.getOrNull() } ?: DeviceWallpaperEdit()

fun Context.setDeviceWallpaperEdit(edit: DeviceWallpaperEdit) =
    launcherPrefs().edit().putString("device_wallpaper_edit", launcherJson.encodeToString(edit)).apply()

/** Darkening over the wallpaper, percent (0..100). */
fun getWallpaperDim(context: Context): Int = context.launcherPrefs().getInt("wallpaper_dim", 0)

@JvmName("getWallpaperDimExt")
fun Context.getWallpaperDim(): Int = getWallpaperDim(this)

fun setWallpaperDim(context: Context, percent: Int) = context.launcherPrefs().edit().putInt("wallpaper_dim", percent).apply()

@JvmName("setWallpaperDimExt")
fun Context.setWallpaperDim(percent: Int) = setWallpaperDim(this, percent)

/** The settings screen's open tab (0 or 1). */
fun Context.getSettingsSelectedTab(): Int = drawerPrefs().getInt("settings_selected_tab", 0)

fun Context.setSettingsSelectedTab(tab: Int) = drawerPrefs().edit().putInt("settings_selected_tab", tab).apply()
