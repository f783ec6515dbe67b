/*
 * Marks a tab as unlocked and selects it, both in memory and through setSelectedDrawerTabId, then
 * clears the pending unlock request.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setSelectedDrawerTabId

internal class UnlockAndSelectTab(
    private val tab: DrawerTab,
    private val context: Context,
    private val unlockedTabIdsDelegate: MutableState<Set<String>>,
    private val selectedDrawerTabIdDelegate: MutableState<String?>,
    private val tabPendingUnlockDelegate: MutableState<DrawerTab?>,
) : () -> Unit {
    override fun invoke(): Unit {
        // Adding to a set makes repeat unlocks of the same tab harmless.
        unlockedTabIdsDelegate.value = unlockedTabIdsDelegate.value + tab.id
        selectedDrawerTabIdDelegate.value = tab.id
        setSelectedDrawerTabId(context, tab.id)
        tabPendingUnlockDelegate.value = null
    }
}
