/*
 * No-argument click callback that sets a shared flag to open the picker.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Opens the default-tab picker. */
internal class ShowDefaultTabPickerAction(private val showDefaultTabPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Repeated calls leave it true.
        this.showDefaultTabPicker.value = true
    }
}
