/*
 * Keeps the drawer's sort option in Compose state and saves it with setDrawerSortOption, in the
 * same order as the sort-direction handler.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.SortOption
import com.calvovio.launcher314.data.setDrawerSortOption

/** Drawer callback: stores and persists the app-drawer sort option. */
class SortOptionChangedHandler(
    private val context: Context,
    private val currentSortOption: MutableState<SortOption>,
) : (SortOption) -> Unit {
    override fun invoke(option: SortOption) {
        // The in-memory value changes first, and no check is made whether the option differs from
        // the current one.
        currentSortOption.value = option
        setDrawerSortOption(context, option)
    }
}
