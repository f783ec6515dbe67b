/*
 * Callback that sets the shared showIconPackBrowser flag to true and never resets it.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class OpenIconPackBrowser(
    private val showIconPackBrowser: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showIconPackBrowser.value = true }
}
