/*
 * Mirrors the drawer search's active flag into shared state and clears searchDismissed whenever
 * search becomes active.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class DrawerSearchActiveListener(
    private val isDrawerSearchActive: MutableState<Boolean>,
    private val searchDismissed: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        isDrawerSearchActive.value = active
        if (active) searchDismissed.value = false
    }
}
