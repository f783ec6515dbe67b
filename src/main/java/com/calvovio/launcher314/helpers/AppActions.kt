package com.calvovio.launcher314.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system "App info" page of [packageName]. */
fun openAppInfo(context: Context, packageName: String) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

@JvmName("openAppInfoFrom")
fun Context.openAppInfo(packageName: String) = openAppInfo(this, packageName)

/** Asks the system to uninstall [packageName]; the system shows its own confirmation. */
fun uninstallApp(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

@JvmName("uninstallAppFrom")
fun Context.uninstallApp(packageName: String) = uninstallApp(this, packageName)

/** Opens the system's wallpaper chooser. */
fun openWallpaperPicker(context: Context) {
    val intent = Intent.createChooser(Intent(Intent.ACTION_SET_WALLPAPER), "Set wallpaper")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
