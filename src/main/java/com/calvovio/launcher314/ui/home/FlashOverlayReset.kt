/*
 * Float callback that ignores its argument and clears the flash overlay flag, writing only when
 * the flag is set.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class FlashOverlayReset(
    private val flashOverlay: MutableState<Boolean>,
) : (Float) -> Unit {
    override fun invoke(action: Float) {
        if (flashOverlay.value) flashOverlay.value = false
    }
}
