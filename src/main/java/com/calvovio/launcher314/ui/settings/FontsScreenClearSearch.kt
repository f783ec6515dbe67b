/*
 * Resets the shared search text to empty, so any composable reading this state recomposes.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

internal fun FontsScreenClearSearch(
    searchQuery: MutableState<String>
) {
    searchQuery.value = ""
}
