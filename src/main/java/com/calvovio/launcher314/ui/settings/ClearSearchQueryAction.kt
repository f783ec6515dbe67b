/*
 * A callable action that empties the search query state when invoked.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

/**
 * Clears the [searchQuery] text field.
 */
class ClearSearchQueryAction(private val searchQuery: MutableState<String>) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
