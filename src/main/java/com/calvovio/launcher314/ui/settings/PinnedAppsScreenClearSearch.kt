package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

/** Clear-button callback that resets the palette search query. */
private class PinnedAppsScreenClearSearch(
    private val searchQuery: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // An empty query counts as blank, so pin-row drags can start again.
        setSearchQuery(searchQuery, "")
    }
}
