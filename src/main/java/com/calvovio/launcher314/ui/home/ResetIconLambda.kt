/*
 * Resets one app's icon to the system default by deleting its custom icon and every cached icon
 * file generated for it, then shows a toast and calls onIconApplied with an empty string and null.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

internal class ResetIconLambda(
    private val context: Context,
    private val packageName: String,
    private val onIconApplied: (String, String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val customIconsDir = com.calvovio.launcher314.data.getCustomIconsDir(context)
        // Delete results are ignored, so a file that cannot be removed does not stop the reset.
        java.io.File(customIconsDir, "$packageName.png").let { if (it.exists()) it.delete() }
        java.io.File(context.cacheDir, "icon_pack_cache/$packageName.png").let { if (it.exists()) it.delete() }
        // Drop every cached icon variant generated for this app
        val shapeCacheDirs = listOf("global_shaped_icons", "bg_color_shaped_icons", "shaped_exp_icons", "shaped_bg_tinted_icons", "bg_tinted_icons", "foreground_icons")
        // listFiles returns null for a missing directory, and the safe calls then skip it.
        shapeCacheDirs.forEach { dirName ->
            java.io.File(context.filesDir, dirName).listFiles()
                ?.filter { it.name.startsWith(packageName) }?.forEach { it.delete() }
        }
        java.io.File(context.cacheDir, "app_icons").listFiles()
            ?.filter { it.name.startsWith(packageName) }?.forEach { it.delete() }
        android.widget.Toast.makeText(context, "Reset to system icon", android.widget.Toast.LENGTH_SHORT).show()
        // Called last, after all deletions and the toast.
        onIconApplied("", null)
    }
}
