/*
 * Callback that empties the shared search query state when invoked.
 */
package com.calvovio.launcher314.ui.settings

private class ClearSearchQueryActionB(
    private val searchQuery: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
