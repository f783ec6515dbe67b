/*
 * Function object that closes the widget menu by setting its state to false.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class DismissWidgetMenuCallback(
    private val showWidgetMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWidgetMenu.value = false
    }
}
