/*
 * Click handler that selects tab index 1. It updates the in-memory tab state, then persists the
 * same index through the Context.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.calvovio.launcher314.data.setSettingsSelectedTab

internal class SettingsScreenSelectSecondTab(
    private val context: Context,
    private val selectedTab: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = 1
        context.setSettingsSelectedTab(1)
    }
}
