/*
 * Callback object that writes each Boolean it receives into the shared tintBackgroundOnly state.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class TintBackgroundOnlyChange(
    private val tintBackgroundOnly: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) { tintBackgroundOnly.value = it }
}
