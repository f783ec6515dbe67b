/*
 * Applies one icon-pack drawable to an app through the supplied function and reports the outcome
 * with a toast, notifying the caller only on success.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import android.widget.Toast

import com.calvovio.launcher314.helpers.IconPackManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PerAppIconPackApplier(
    applyDrawable: (String, String) -> Boolean,
    activePack: IconPackManager.IconPackInfo,
    drawableName: String,
    context: Context,
    onIconApplied: (String, String) -> Unit
) {
    // Runs in the caller's context; only the toasts and the callback are moved to Main, where
    // toasts must be shown.
    val ok = applyDrawable(activePack.packageName, drawableName)
    withContext(Dispatchers.Main) {
        if (ok) {
            Toast.makeText(
                context,
                "Applied $drawableName from ${activePack.displayName}",
                Toast.LENGTH_SHORT
            ).show()
            onIconApplied("", activePack.displayName)
        } else {
            Toast.makeText(context, "Couldn't load that icon", Toast.LENGTH_SHORT).show()
        }
    }
}
