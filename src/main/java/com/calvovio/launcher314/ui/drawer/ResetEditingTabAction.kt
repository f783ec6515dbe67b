package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Sets [editingTab] to a new blank DrawerTab. */
private class ResetEditingTabAction(private val editingTab: MutableState<DrawerTab?>) : () -> Unit {
    /**
     * A new DrawerTab instance is created on every call.
     */
    override fun invoke() {
        // Always assigns a non-null tab, distinct from the null this state type also allows.
        this.editingTab.value = DrawerTab("", "")
    }
}
