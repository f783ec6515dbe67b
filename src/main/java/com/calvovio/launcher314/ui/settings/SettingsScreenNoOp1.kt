/*
 * No-argument callback whose invocation has no effect.
 */
package com.calvovio.launcher314.ui.settings

internal object SettingsScreenNoOp1 : () -> Unit {
    override fun invoke() {}
}
