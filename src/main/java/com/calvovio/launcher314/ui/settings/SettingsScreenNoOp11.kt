/*
 * Empty no-argument callback; calling it changes nothing at all.
 */
package com.calvovio.launcher314.ui.settings

internal object SettingsScreenNoOp11 : () -> Unit {
    override fun invoke() {}
}
