/*
 * Dismisses the delete prompt by setting its pending font back to null.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.helpers.FontManager

internal fun FontsScreenCloseDeleteDialog(
    showDeleteDialog: MutableState<FontManager.FontItem?>
) {
    showDeleteDialog.value = null
}
