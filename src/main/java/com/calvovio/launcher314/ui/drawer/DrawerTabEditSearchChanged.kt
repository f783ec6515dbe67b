package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

/**
 * Stores each new search query unchanged in the shared search state.
 */
internal class DrawerTabEditSearchChanged(
    private val searchDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        searchDelegate.value = it
    }

}
