/*
 * Stores the chosen font id, with null accepted and stored as is, then closes the font screen.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class FontSelectedAction(
    private val selectedFontId: MutableState<String?>,
    private val showFontScreen: MutableState<Boolean>,
) : (String?) -> Unit {
    override fun invoke(fontId: String?) { selectedFontId.value = fontId; showFontScreen.value = false }
}
