/*
 * Shows a settings switch for tab-chip app counts, reading and changing the shared showCounts
 * state.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.ui.settings.SettingsToggleItem

/** Settings item: "Show app count" - shows the number of apps on each tab chip. */
internal class ShowCountsItem(
    private val showCounts: MutableState<Boolean>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading showCounts.value here ties this switch to recomposition, so the toggle action's
        // write redraws it with the new value.
        SettingsToggleItem(
            title = "Show app count",
            subtitle = "Show the number of apps on each tab chip",
            checked = showCounts.value,
            onCheckedChange = ShowCountsToggleAction(context, showCounts),
        )
    }
}
