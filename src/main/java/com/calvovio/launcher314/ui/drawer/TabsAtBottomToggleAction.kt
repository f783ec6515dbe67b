/*
 * Change handler for the tabs-at-bottom switch that sets the shared state and then stores the
 * preference via setTabsAtBottom.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setTabsAtBottom

/** Updates in-memory state and persists the tabs-at-bottom toggle. */
internal class TabsAtBottomToggleAction(
    private val context: Context,
    private val tabsBottom: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Updating state first redraws the switch.
        tabsBottom.value = enabled
        setTabsAtBottom(context, enabled)
    }
}
