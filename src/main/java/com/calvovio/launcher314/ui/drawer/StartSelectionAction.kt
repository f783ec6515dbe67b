/*
 * Turns selection mode on and toggles the given app's package in the shared selected set.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class StartSelectionAction(
            private val app: AppInfo,
            private val selectionModeActive: MutableState<Boolean>,
            private val selectedAppPackages: MutableState<Set<String>>
        ) : () -> Unit {
            override fun invoke() {
                selectionModeActive.value = true
                // This toggles even when selection is already on, so starting on an app that is
                // already selected removes it; if that empties the set, for example {a} minus a,
                // the mode switches straight back off.
                selectedAppPackages.value = if (selectedAppPackages.value.contains(app.packageName)) {
                    selectedAppPackages.value - app.packageName
                } else {
                    selectedAppPackages.value + app.packageName
                }
                if (selectedAppPackages.value.isEmpty()) {
                    selectionModeActive.value = false
                }
            }
        }
