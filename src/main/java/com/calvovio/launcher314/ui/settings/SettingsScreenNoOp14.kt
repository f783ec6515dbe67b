/*
 * Empty no-argument callback; invoking it has no effect.
 */
package com.calvovio.launcher314.ui.settings

internal object SettingsScreenNoOp14 : () -> Unit {
    override fun invoke() {}
}
