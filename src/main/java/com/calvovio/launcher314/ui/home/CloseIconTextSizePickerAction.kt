/*
 * Hides the icon text size picker by clearing its shared visibility flag.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class CloseIconTextSizePickerAction(
    private val showIconTextSizePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showIconTextSizePicker.value = false }
}
