/*
 * Click handler that removes the entry from the shared selection set when checked is true and adds
 * it otherwise, assigning a new set each time.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class DrawerTabEditFolderToggle(
    private val checked: Boolean,
    private val entry: String,
    private val selectedDelegate: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        selectedDelegate.value = if (checked)
            selectedDelegate.value - entry
        else
            selectedDelegate.value + entry
    }

}
