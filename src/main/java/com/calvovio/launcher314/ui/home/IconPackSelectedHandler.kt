package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

/** Handler for icon pack drawable selection — increments version and closes browser. */
class IconPackSelectedHandler(
    private val customIconVersion: MutableState<Int>,
    private val showIconPackBrowser: MutableState<Boolean>,
) : (String, String?) -> Unit {

    override fun invoke(packPkg: String, drawableName: String?) {
        // A replaced icon keeps the same file path, so this version bump is what signals the
        // change.
        customIconVersion.value++
        showIconPackBrowser.value = false
    }
}
