/*
 * Hides the font screen by setting its shared visibility flag to false.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class CloseFontScreenAction(
    private val showFontScreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showFontScreen.value = false }
}
