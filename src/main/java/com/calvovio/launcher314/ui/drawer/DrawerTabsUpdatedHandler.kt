package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setSelectedDrawerTabId
import com.calvovio.launcher314.data.saveDrawerTabs

/** Drawer callback: persists edited tabs and clears the selection if the active tab was removed. */
class DrawerTabsUpdatedHandler(
    private val context: Context,
    private val drawerTabs: MutableState<List<DrawerTab>>,
    private val selectedDrawerTabId: MutableState<String?>,
) : (List<DrawerTab>) -> Unit {
    override fun invoke(updated: List<DrawerTab>) {
        drawerTabs.value = updated
        // The new list is stored before the check below, which tests the current selection against
        // the updated tabs.
        context.saveDrawerTabs(updated)
        // If the active tab was deleted, clear the selection
        if (selectedDrawerTabId.value != null &&
            updated.none { it.id == selectedDrawerTabId.value }) {
            // Both the in-memory selection and the stored one are reset, so they stay in step. A
            // null selection skips the check.
            selectedDrawerTabId.value = null
            context.setSelectedDrawerTabId(null)
        }
    }
}
