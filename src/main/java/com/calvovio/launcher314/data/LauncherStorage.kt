package com.calvovio.launcher314.data

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.serialization.json.Json

private const val TAG = "LauncherStorage"
private const val HOME_SCREEN_FILE = "home_screen.json"
private const val DRAWER_DATA_FILE = "drawer_data.json"
private const val CUSTOMIZATIONS_FILE = "app_customizations.json"

/** Unknown keys are skipped, so files written by a newer version still load. */
internal val launcherJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/**
 * Reads a JSON file from the app's files folder; a missing or unreadable file gives null.
 */
private inline fun <reified T> readJsonFile(context: Context, name: String): T? {
    val file = File(context.filesDir, name)
    if (!file.exists()) return null
    return try {
        launcherJson.decodeFromString<T>(file.readText())
    } catch (e: Exception) {
        Log.w(TAG, "Could not read $name", e)
        null
    }
}

/** Writes through a temporary file, so a crash mid-write leaves the old file whole. */
private inline fun <reified T> writeJsonFile(context: Context, name: String, value: T) {
    val file = File(context.filesDir, name)
    val tmp = File(context.filesDir, "$name.tmp")
    tmp.writeText(launcherJson.encodeToString(value))
    if (!tmp.renameTo(file)) {
        file.writeText(tmp.readText())
        tmp.delete()
    }
}

fun loadHomeScreenData(context: Context): HomeScreenData =
    readJsonFile<HomeScreenData>(context, HOME_SCREEN_FILE) ?: HomeScreenData()

/**
 * Saves the home screen and bumps [HomeScreenDataVersion], so every screen showing it reloads.
 */
fun saveHomeScreenData(context: Context, data: HomeScreenData) {
    writeJsonFile(context, HOME_SCREEN_FILE, data)
    HomeScreenDataVersion.state.intValue++
}

fun loadDrawerData(context: Context): DrawerData =
    readJsonFile<DrawerData>(context, DRAWER_DATA_FILE) ?: DrawerData()

fun saveDrawerData(context: Context, data: DrawerData) {
    writeJsonFile(context, DRAWER_DATA_FILE, data)
}

fun loadAppCustomizations(context: Context): AppCustomizations =
    readJsonFile<AppCustomizations>(context, CUSTOMIZATIONS_FILE) ?: AppCustomizations()

/**
 * Stores [customization] under [key] (a package name or folder id), saves, and returns the new set.
 */
fun setCustomization(
    context: Context,
    customizations: AppCustomizations,
    key: String,
    customization: AppCustomization
): AppCustomizations {
    val updated = customizations.copy(customizations = customizations.customizations + (key to customization))
    writeJsonFile(context, CUSTOMIZATIONS_FILE, updated)
    return updated
}

/** Folder of user-chosen icons: "<package>.png" for apps, "folder_<id>.png" for folders. */
fun getCustomIconsDir(context: Context): File =
    File(context.filesDir, "custom_icons").apply { mkdirs() }
