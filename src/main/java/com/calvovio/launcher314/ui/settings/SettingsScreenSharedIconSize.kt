/*
 * Float callback that stores each new value directly into the shared icon size state, without
 * clamping it.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState

internal class SettingsScreenSharedIconSize(
    private val sharedIconSizePercent: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(size: Float) {
        sharedIconSizePercent.floatValue = size
    }
}
