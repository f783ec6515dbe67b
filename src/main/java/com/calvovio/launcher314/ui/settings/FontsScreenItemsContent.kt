/*
 * Emits one lazy list row per imported font, each followed by a faint divider. Tapping a row
 * either hands the font id to the caller's callback or, when there is none, updates selectedFontId
 * and calls setSelectedFont. The delete action only stores the font in showDeleteDialog, so the
 * actual deletion waits for a confirmation step.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.calvovio.launcher314.data.setSelectedFont
import com.calvovio.launcher314.helpers.FontManager

internal fun LazyListScope.FontsScreenItemsContent(
    importedFonts: List<FontManager.FontItem>,
    selectedFontId: MutableState<String>,
    showDeleteDialog: MutableState<FontManager.FontItem?>,
    onFontSelected: ((String?) -> Unit)?,
    context: Context
) {
    // Keying by id lets Compose keep each row's state when the list is reloaded after a delete.
    items(
        items = importedFonts,
        key = FontsScreenItemKey()
    ) { font ->
        FontItemRow(
            fontItem = font,
            isSelected = selectedFontId.value == font.id,
            onSelect = {
                if (onFontSelected != null) onFontSelected(font.id) else {
                    selectedFontId.value = font.id
                    setSelectedFont(context, font.id)
                }
            },
            onDelete = {
                showDeleteDialog.value = font
            }
        )

        Divider(
            color = Color.White.copy(alpha = 0.1f)
        )
    }
}
