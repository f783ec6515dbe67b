/*
 * Routes a tap on a drawer app cell: outside selection mode it forwards the app to the click
 * callback, and inside it toggles the app's package in the shared selection set.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

internal class AppClickAction(
    private val cellItem: Any,
    private val onAppClick: (AppInfo) -> Unit,
    private val selectionModeActive: MutableState<Boolean>,
    private val selectedAppPackages: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (selectionModeActive.value) {
            // In selection mode a tap toggles the app's selection; leaving nothing selected ends the mode
            val pkg = (cellItem as AppInfo).packageName
            // The set is replaced rather than mutated, so the state receives a new value; for
            // example, with {a, b} selected, tapping b leaves {a}.
            selectedAppPackages.value = if (pkg in selectedAppPackages.value) {
                selectedAppPackages.value - pkg
            } else {
                selectedAppPackages.value + pkg
            }
            if (selectedAppPackages.value.isEmpty()) selectionModeActive.value = false
        } else {
            onAppClick(cellItem as AppInfo)
        }
    }
}
