/*
 * Hides the icon pack browser by clearing its shared visibility flag.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class CloseIconPackBrowserAction(
    private val showIconPackBrowser: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showIconPackBrowser.value = false }
}
