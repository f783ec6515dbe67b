/*
 * Selects a font by id. When a callback is given, only the callback is called; otherwise the id is
 * written to local state and then passed to setSelectedFont.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.setSelectedFont
import com.calvovio.launcher314.helpers.FontManager

internal fun FontsScreenSelectFont(
    onFontSelected: ((String?) -> Unit)?,
    font: FontManager.FontItem,
    selectedFontId: MutableState<String>,
    context: Context
) {
    if (onFontSelected != null) onFontSelected(font.id) else {
        selectedFontId.value = font.id
        setSelectedFont(context, font.id)
    }
}
