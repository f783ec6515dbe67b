/*
 * Shows the tabs-at-bottom switch, whose checked mark and change handler share one tabsBottom
 * state.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.ui.settings.SettingsToggleItem

/** Settings item: "Tabs at bottom" - moves the tab bar below the app list. */
internal class TabsAtBottomItem(
    private val tabsBottom: MutableState<Boolean>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Each composition makes a new TabsAtBottomToggleAction over the same state, so toggling
        // updates the value read for checked.
        SettingsToggleItem(
            title = "Tabs at bottom",
            subtitle = "Moves the tab bar below the app list",
            checked = tabsBottom.value,
            onCheckedChange = TabsAtBottomToggleAction(context, tabsBottom),
        )
    }
}
