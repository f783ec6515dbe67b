/*
 * Handles a tap on an app tile: outside selection mode it forwards the app to the click handler,
 * and inside it toggles the app's package in the shared selected set.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class AppTileClick(
            private val app: AppInfo,
            private val onAppClick: (AppInfo) -> Unit,
            private val selectionModeActive: MutableState<Boolean>,
            private val selectedAppPackages: MutableState<Set<String>>
        ) : () -> Unit {
            override fun invoke() {
                if (selectionModeActive.value) {
                    selectedAppPackages.value = if (selectedAppPackages.value.contains(app.packageName)) {
                        selectedAppPackages.value - app.packageName
                    } else {
                        selectedAppPackages.value + app.packageName
                    }
                    // Deselecting the last app leaves an empty set, which ends selection mode; for
                    // example, {a} tapped on a becomes {} and the mode turns off.
                    if (selectedAppPackages.value.isEmpty()) {
                        selectionModeActive.value = false
                    }
                } else {
                    onAppClick(app)
                }
            }
        }
