/*
 * Switch callback for swipe-between-tabs that updates the shared state, then persists it via
 * setSwipeTabsEnabled.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setSwipeTabsEnabled

/** Toggles in-memory [swipeTabs] state and persists the preference. */
internal class SwipeTabsToggleAction(
    private val context: Context,
    private val swipeTabs: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Any composable reading swipeTabs recomposes from this write.
        swipeTabs.value = enabled
        setSwipeTabsEnabled(context, enabled)
    }
}
