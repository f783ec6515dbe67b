/*
 * Change handler that toggles a string entry in a shared selection set; the captured checked flag,
 * not the Boolean argument, decides whether the entry is removed or added.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

internal class DrawerTabEditEntryToggle(
    private val checked: Boolean,
    private val entry: String,
    private val selectedDelegate: MutableState<Set<String>>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        selectedDelegate.value = if (checked)
            selectedDelegate.value - entry
        else
            selectedDelegate.value + entry
    }

}
