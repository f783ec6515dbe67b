/*
 * Callback that opens the icon pack's own app through its package launch intent. If the package
 * manager returns no launch intent, it shows a toast naming the pack instead.
 */
package com.calvovio.launcher314.ui.settings

import android.widget.Toast
import com.calvovio.launcher314.helpers.IconPackManager

internal class OpenIconPackAction(
    private val context: android.content.Context,
    private val pack: IconPackManager.IconPackInfo
) : () -> Unit {
    override fun invoke() {
        val intent = context.packageManager.getLaunchIntentForPackage(pack.packageName)
        if (intent != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "${pack.displayName} has no launchable activity", Toast.LENGTH_SHORT).show()
        }
    }
}
