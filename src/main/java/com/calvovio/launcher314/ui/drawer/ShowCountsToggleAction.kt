/*
 * Change handler for the app-count switch that sets the shared state and then writes the stored
 * preference.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setShowTabCounts

/** Updates in-memory state and persists the show-counts preference. */
internal class ShowCountsToggleAction(
    private val context: Context,
    private val showCounts: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Set first so the switch reflects the change.
        showCounts.value = enabled
        setShowTabCounts(context, enabled)
    }
}
