package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/** Drawer callback: stores the current search query. */
class SearchQueryChangedHandler(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    /**
     * The query is stored unchanged; an empty string is kept like any other value.
     */
    override fun invoke(query: String) { searchQuery.value = query }
}
