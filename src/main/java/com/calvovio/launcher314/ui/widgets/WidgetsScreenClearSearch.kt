/*
 * Clears the shared search query by setting it to the empty string.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

internal class WidgetsScreenClearSearch(
    private val searchQuery: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
