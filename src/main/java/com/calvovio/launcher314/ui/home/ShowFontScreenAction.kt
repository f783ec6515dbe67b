/*
 * Callback that sets the shared showFontScreen flag to true each time it is invoked.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ShowFontScreenAction(
    private val showFontScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showFontScreen.value = true }
}
