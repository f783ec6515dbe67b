/*
 * Float callback that writes each value straight into the shared icon size state, just as
 * SharedIconSize does.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState

internal class SettingsScreenSharedIconSizeSecond(
    private val sharedIconSizePercent: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(size: Float) {
        sharedIconSizePercent.floatValue = size
    }
}
