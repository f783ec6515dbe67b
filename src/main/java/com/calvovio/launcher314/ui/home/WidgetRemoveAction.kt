/*
 * Widget menu action that closes the menu first, then runs the supplied removal callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class WidgetRemoveAction(
    private val onWidgetRemove: () -> Unit,
    private val showWidgetMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWidgetMenu.value = false
        onWidgetRemove()
    }
}
