/*
 * No-argument callback that performs no work when invoked.
 */
package com.calvovio.launcher314.ui.settings

internal object SettingsScreenNoOp13 : () -> Unit {
    override fun invoke() {}
}
