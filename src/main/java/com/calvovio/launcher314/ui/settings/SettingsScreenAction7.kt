/*
 * Singleton no-op callback that accepts an Int and ignores it.
 */
package com.calvovio.launcher314.ui.settings

private object SettingsScreenAction7 : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
