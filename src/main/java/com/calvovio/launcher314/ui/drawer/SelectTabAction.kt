/*
 * Zero-argument callback reporting the captured tab's id to onTabSelected.
 */
package com.calvovio.launcher314.ui.drawer

internal class SelectTabAction(
    private val onTabSelected: (String?) -> Unit,
    private val tab: DrawerTab,
) : (() -> Unit) {
    override fun invoke() {
        onTabSelected(tab.id)
    }
}
