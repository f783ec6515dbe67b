package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.ui.settings.SettingsToggleItem

/** Settings item: "Hide (+) in drawer" — hides the plus tab from the main tab bar.
 *  New tabs must then be added from this screen only. */
internal class HidePlusItem(
    private val hidePlus: MutableState<Boolean>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading hidePlus.value during composition makes this item recompose whenever
        // HidePlusToggleAction writes it; the action also persists the new value.
        SettingsToggleItem(
            title = "Hide (+) in drawer",
            subtitle = "New tabs can only be added from this screen",
            checked = hidePlus.value,
            onCheckedChange = HidePlusToggleAction(context, hidePlus),
        )
    }
}
