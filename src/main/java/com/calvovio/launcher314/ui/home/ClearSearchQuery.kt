/*
 * Callable object that resets the bound search text state when invoked.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class ClearSearchQuery(val searchQuery: MutableState<String>) : () -> Unit {

    override operator fun invoke() {
        searchQuery.value = ""

}
}
