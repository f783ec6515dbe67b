package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setHideTabbedAppsFromAll

/** Updates in-memory state and persists the "hide tabbed from All" preference. */
internal class HideTabbedFromAllToggleAction(
    private val context: Context,
    private val hideTabbedFromAll: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // In-memory state is set first, so the switch shows the new value without rereading
        // storage.
        hideTabbedFromAll.value = enabled
        setHideTabbedAppsFromAll(context, enabled)
    }
}
