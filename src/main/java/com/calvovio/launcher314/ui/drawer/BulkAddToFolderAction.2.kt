/*
 * Sends captured selected apps to a bulk folder-add callback, then resets the shared selection
 * state.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/** Adds the captured bulk selection to the selected folder and clears selection state. */
private class BulkAddToFolderActionB(
    private val onBulkAddToFolder: (List<AppInfo>, AppFolder) -> Unit,
    private val selectedApps: List<AppInfo>,
    private val selectedAppPackagesDelegate: MutableState<Set<String>>,
    private val selectionModeActiveDelegate: MutableState<Boolean>
) : (AppFolder) -> Unit {
    override fun invoke(targetFolder: AppFolder) {
        onBulkAddToFolder(selectedApps, targetFolder)
        // Clearing runs after the callback, which still gets the captured list rather than the
        // package set.
        selectedAppPackagesDelegate.value = emptySet()
        selectionModeActiveDelegate.value = false
    }
}
