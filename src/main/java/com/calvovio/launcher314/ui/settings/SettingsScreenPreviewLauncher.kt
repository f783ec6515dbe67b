/*
 * Click handler that forwards each call to the wrapped onPreviewLauncher function.
 */
package com.calvovio.launcher314.ui.settings

internal class SettingsScreenPreviewLauncher(
    private val onPreviewLauncher: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPreviewLauncher()
    }
}
