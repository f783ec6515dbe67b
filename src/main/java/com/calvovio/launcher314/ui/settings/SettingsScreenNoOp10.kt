/*
 * No-argument callback that does nothing when it is invoked.
 */
package com.calvovio.launcher314.ui.settings

internal object SettingsScreenNoOp10 : () -> Unit {
    override fun invoke() {}
}
