/*
 * Renders a settings switch bound to the shared hideTabbedFromAll state, which both drives the
 * checked mark and receives changes.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.ui.settings.SettingsToggleItem

/** Settings item: "Hide added apps from all" — removes tabbed apps from the main
 *  drawer view. */
internal class HideTabbedFromAllItem(
    private val hideTabbedFromAll: MutableState<Boolean>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Each composition builds a new toggle action around the same state, so a flip changes the
        // value read here.
        SettingsToggleItem(
            title = "Hide added apps from all",
            subtitle = "Apps only exist one at a time",
            checked = hideTabbedFromAll.value,
            onCheckedChange = HideTabbedFromAllToggleAction(context, hideTabbedFromAll),
        )
    }
}
