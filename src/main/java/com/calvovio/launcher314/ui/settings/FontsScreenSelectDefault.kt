/*
 * Selects the default font. A supplied callback receives null; otherwise local state and
 * setSelectedFont both get the literal "default".
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.setSelectedFont

internal fun FontsScreenSelectDefault(
    onFontSelected: ((String?) -> Unit)?,
    selectedFontId: MutableState<String>,
    context: Context
) {
    if (onFontSelected != null) onFontSelected(null) else {
        selectedFontId.value = "default"
        setSelectedFont(context, "default")
    }
}
