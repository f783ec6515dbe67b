/*
 * Singleton no-op callback that takes no arguments and does nothing.
 */
package com.calvovio.launcher314.ui.settings

private object SettingsScreenAction6 : () -> Unit {
    override fun invoke() {}
}
