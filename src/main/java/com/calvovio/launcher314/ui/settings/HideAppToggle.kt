/*
 * Toggles one app between hidden and shown in three cases: a queued removal is cancelled, an
 * already hidden app is queued for removal, and a shown app is hidden at once and saved.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setHiddenApps

internal class HideAppToggle(
    private val app: HideAppInfo,
    private val context: Context,
    private val hiddenApps: MutableState<Set<String>>,
    private val pendingRemoval: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        val isCurrentlyHidden = hiddenApps.value.contains(app.packageName)
        if (app.packageName in pendingRemoval.value) {
            pendingRemoval.value = pendingRemoval.value - app.packageName
        } else if (isCurrentlyHidden) {
            // Unhiding is only queued here; the row list removes and saves it after its delay.
            pendingRemoval.value = pendingRemoval.value + app.packageName
        } else {
            hiddenApps.value = hiddenApps.value + app.packageName
            setHiddenApps(context, hiddenApps.value)
        }
    }
}
