/*
 * Toggles a captured app's package in the shared selected-package set, entering selection mode
 * first and leaving it when the set becomes empty.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppInfo

/** Toggles one captured drawer item in app-drawer selection mode. */
internal class ToggleSelectionAction(
    private val cellItem: Any?,
    private val selectionModeActiveDelegate: MutableState<Boolean>,
    private val selectedAppPackagesDelegate: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        val selectionModeActive = selectionModeActiveDelegate
        val selectedAppPackages = selectedAppPackagesDelegate
        // Mode is switched on before the toggle so the first tap on an unselected app both enters
        // selection mode and selects it.
        selectionModeActive.value = true
        val pkg = (cellItem as AppInfo).packageName
        selectedAppPackages.value = if (pkg in selectedAppPackages.value) selectedAppPackages.value - pkg else selectedAppPackages.value + pkg
        // Leave selection mode once nothing is selected anymore
        val nothingSelected = selectedAppPackages.value.isEmpty()
        if (nothingSelected) selectionModeActive.value = false
    }
}
