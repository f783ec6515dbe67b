/*
 * Switch change callback that ignores the new checked value and toggles.
 */
package com.calvovio.launcher314.ui.settings

internal class HideAppsToggleSwitch(private val toggleHide: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        toggleHide()
    }
}
