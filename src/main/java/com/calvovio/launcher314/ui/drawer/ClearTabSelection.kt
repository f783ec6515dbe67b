/*
 * Zero-argument callback passing null, instead of a tab id, to onTabSelected.
 */
package com.calvovio.launcher314.ui.drawer

// Clears the tab selection.
internal class ClearTabSelection(
    private val onTabSelected: (String?) -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onTabSelected(null)
    }
}
