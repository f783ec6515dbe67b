package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableState

/**
 * Marks the list item as visible.
 */
internal fun makeItemVisible(itemVisible: MutableState<Boolean>) {
    // Counterpart to removeHiddenApp, which sets this false before removing.
    itemVisible.value = true
}
