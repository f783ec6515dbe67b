/*
 * Opens an icon pack's own app by asking the package manager for the pack's launch intent and
 * starting it, or does nothing when no intent exists.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import com.calvovio.launcher314.helpers.IconPackManager

internal class LaunchIconPackLambda(
    private val context: Context,
    private val pack: IconPackManager.IconPackInfo
) : () -> Unit {
    override fun invoke() {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(pack.packageName)
        if (launchIntent != null) context.startActivity(launchIntent)
    }
}
