/*
 * Passes each selected app to the add callback in list order, then clears the selected package set
 * and turns selection mode off.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class AddSelectedAppsToHomeAction(
    private val selectedApps: List<AppInfo>,
    private val onAddToHome: (AppInfo) -> Unit,
    private val selectedAppPackages: MutableState<Set<String>>,
    private val selectionModeActive: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedApps.forEach { onAddToHome(it) }
        // The reset runs only after every app has been passed on.
        selectedAppPackages.value = emptySet()
        selectionModeActive.value = false
    }
}
