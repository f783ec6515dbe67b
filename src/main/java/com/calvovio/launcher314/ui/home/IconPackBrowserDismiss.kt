package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** Dismisses the icon pack browser without selecting anything. */
class IconPackBrowserDismiss(
    private val showIconPackBrowser: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Only hides the browser; the icon path and version are not touched.
        showIconPackBrowser.value = false
    }
}
