/*
 * Opens the delete prompt for a font by storing it as the pending deletion target.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.helpers.FontManager

internal fun FontsScreenDeleteItem(
    font: FontManager.FontItem,
    showDeleteDialog: MutableState<FontManager.FontItem?>
) {
    showDeleteDialog.value = font
}
