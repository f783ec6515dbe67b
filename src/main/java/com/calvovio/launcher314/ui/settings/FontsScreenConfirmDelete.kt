/*
 * Deletes an imported font, then refreshes the list and selection state, and closes the prompt
 * last. The list is reloaded from FontManager rather than edited in place, so it shows whatever
 * the manager reports after the delete.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.setSelectedFont
import com.calvovio.launcher314.helpers.FontManager

internal fun FontsScreenConfirmDelete(
    context: Context,
    fontToDelete: FontManager.FontItem,
    importedFonts: MutableState<List<FontManager.FontItem>>,
    selectedFontId: MutableState<String>,
    showDeleteDialog: MutableState<FontManager.FontItem?>
) {
    FontManager.deleteImportedFont(context, fontToDelete)
    importedFonts.value = FontManager.getImportedFonts(context)
    // If the deleted font was the selected one, selection falls back to the literal "default" in
    // both local state and setSelectedFont, so the selection never names a font that was just
    // removed.
    if (selectedFontId.value == fontToDelete.id) {
        selectedFontId.value = "default"
        setSelectedFont(context, "default")
    }
    showDeleteDialog.value = null
}
