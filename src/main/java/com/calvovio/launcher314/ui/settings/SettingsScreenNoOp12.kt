/*
 * No-argument callback whose body is empty, so calls have no effect.
 */
package com.calvovio.launcher314.ui.settings

internal object SettingsScreenNoOp12 : () -> Unit {
    override fun invoke() {}
}
