/*
 * Records a new drawer sort direction in Compose state and persists it through
 * setDrawerSortAscending.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.setDrawerSortAscending

/** Drawer callback: stores and persists the app-drawer sort direction. */
class SortAscendingChangedHandler(
    private val context: Context,
    private val isSortAscending: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(ascending: Boolean) {
        // State is updated before persisting, and both steps run on every call, even for an
        // unchanged value.
        isSortAscending.value = ascending
        setDrawerSortAscending(context, ascending)
    }
}
