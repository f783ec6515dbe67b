/*
 * Renders one row of a font list by index: it takes the font at that index and marks it selected
 * when its id equals the shared selected-id state. On select, it writes the id to that state
 * before calling the callback, then draws a faint white divider.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.calvovio.launcher314.helpers.FontManager

private class FontsScreenItemContent(
    private val items: List<FontManager.FontItem>,
    private val selectedFontId: androidx.compose.runtime.MutableState<String>,
    private val onFontSelected: (String) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must be within items, or get throws.
        val font = items.get(index)
        FontItemRow(
            fontItem = font,
            isSelected = (selectedFontId.value == font.id),
            onSelect = {
                selectedFontId.value = font.id
                onFontSelected(font.id)
            }
        )
        Divider(color = Color.White.copy(alpha = 0.1f))
    }
}
