/*
 * invokable action; each call assigns an empty string to the query state.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

// clear search
private class ClearSearchQuery(private val searchQuery: MutableState<String>) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
