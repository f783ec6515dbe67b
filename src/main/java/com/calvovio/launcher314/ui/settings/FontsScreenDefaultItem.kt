/*
 * Adds the fixed default-font row as one lazy list item, with a faint divider below it.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.calvovio.launcher314.data.setSelectedFont
import com.calvovio.launcher314.helpers.FontManager

internal fun LazyListScope.FontsScreenDefaultItem(
    defaultItem: FontManager.FontItem,
    selectedFontId: MutableState<String>,
    onFontSelected: ((String?) -> Unit)?,
    context: Context
) {
    item {
        // The row counts as selected only when the id is the literal "default", not when it
        // matches defaultItem.id. When a callback is supplied it receives null rather than an id.
        FontItemRow(
            fontItem = defaultItem,
            isSelected = selectedFontId.value == "default",
            onSelect = {
                if (onFontSelected != null) onFontSelected(null) else {
                    // Without a callback, the choice is applied here: local state is set first,
                    // then setSelectedFont is called with the same id.
                    selectedFontId.value = "default"
                    setSelectedFont(context, "default")
                }
            }
        )

        Divider(
            color = Color.White.copy(alpha = 0.1f)
        )
    }
}
