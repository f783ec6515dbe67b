package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/**
 * Icon pack browse list: clears the search query.
 */
internal class ClearSearchAction(
    private val search: MutableState<String>,
) : () -> Unit {
    /**
     * Resets the search to empty text; the state never holds null.
     */
    override fun invoke() {
        search.value = ""
    }
}
