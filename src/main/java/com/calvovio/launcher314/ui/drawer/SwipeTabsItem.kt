/*
 * Shows the swipe-between-tabs switch, bound to the shared swipeTabs state for both its checked
 * mark and its updates.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.ui.settings.SettingsToggleItem

/** Settings item: "Swipe between tabs". */
internal class SwipeTabsItem(
    private val swipeTabs: MutableState<Boolean>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The subtitle states that swiping only works when rows are disabled; this switch itself
        // does not check that.
        SettingsToggleItem(
            title = "Swipe between tabs",
            subtitle = "Only works when rows are disabled",
            checked = swipeTabs.value,
            onCheckedChange = SwipeTabsToggleAction(context, swipeTabs),
        )
    }
}
