/*
 * Packages the tab-editor state and save callback as a no-argument function, so a button can call
 * attemptSave without holding each field.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class SaveTabAction(
    private val tab: DrawerTab,
    private val onSave: (DrawerTab) -> Unit,
    private val name: MutableState<String>,
    private val selected: MutableState<Set<String>>,
    private val locked: MutableState<Boolean>,
    private val passwordHash: MutableState<String?>,
    private val showSaveAuth: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        attemptSave(tab, onSave, name, selected, locked, passwordHash, showSaveAuth)
    }
}
