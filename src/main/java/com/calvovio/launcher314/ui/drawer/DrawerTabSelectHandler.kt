package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setSelectedDrawerTabId

/** Drawer callback: selects a drawer tab, or marks it as pending unlock if it is locked. */
class DrawerTabSelectHandler(
    private val context: Context,
    private val drawerTabs: MutableState<List<DrawerTab>>,
    private val unlockedTabIds: MutableState<Set<String>>,
    private val tabPendingUnlock: MutableState<DrawerTab?>,
    private val selectedDrawerTabId: MutableState<String?>,
) : (String?) -> Unit {
    override fun invoke(tabId: String?) {
        val tab = tabId?.let { id -> drawerTabs.value.find { it.id == id } }
        // A null id, or an id with no matching tab, is never treated as locked. It is selected and
        // persisted as given, so null clears the selection.
        if (tab != null && tab.locked && tabId !in unlockedTabIds.value) {
            // Locked and not unlocked yet: mark it as pending unlock instead of switching.
            tabPendingUnlock.value = tab
        } else {
            selectedDrawerTabId.value = tabId
            context.setSelectedDrawerTabId(tabId)
        }
    }
}
