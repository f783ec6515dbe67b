/*
 * No-argument callback that only forwards to the given toggle action.
 */
package com.calvovio.launcher314.ui.settings

internal class HideAppsToggleCallback(private val toggleHide: () -> Unit) : () -> Unit {
    override fun invoke() {
        toggleHide()
    }
}
