/*
 * Adds the selected apps to a chosen folder through the bulk handler, then clears the shared
 * selection state so the drawer leaves selection mode.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal class BulkAddToFolderAction(
            private val onBulkAddToFolder: (List<AppInfo>, AppFolder) -> Unit,
            private val selectedApps: List<AppInfo>,
            private val selectedAppPackages: MutableState<Set<String>>,
            private val selectionModeActive: MutableState<Boolean>
        ) : (AppFolder) -> Unit {
            override fun invoke(folder: AppFolder) {
                onBulkAddToFolder(selectedApps, folder)
                // The reset runs after the handler, and the apps passed were fixed when this
                // object was built rather than read from the set.
                selectedAppPackages.value = emptySet()
                selectionModeActive.value = false
            }
        }
