/*
 * Click handler that selects tab index 0. It sets the in-memory tab state first, then persists the
 * same index through the Context.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.calvovio.launcher314.data.setSettingsSelectedTab

internal class SettingsScreenSelectFirstTab(
    private val context: Context,
    private val selectedTab: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = 0
        context.setSettingsSelectedTab(0)
    }
}
