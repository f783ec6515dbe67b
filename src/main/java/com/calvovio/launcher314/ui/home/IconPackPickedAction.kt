/*
 * Records an icon pack pick: an empty path becomes null, the pack name is stored, and
 * customIconVersion is incremented so state changes even when the same path is picked again.
 * Finally the browser closes.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

class IconPackPickedAction(
    private val customIconPath: MutableState<String?>,
    private val selectedIconPackName: MutableState<String?>,
    private val customIconVersion: MutableState<Int>,
    private val showIconPackBrowser: MutableState<Boolean>,
) : (String, String?) -> Unit {
    override fun invoke(path: String, packPkg: String?) { customIconPath.value = path.ifEmpty { null }; selectedIconPackName.value = packPkg; customIconVersion.value++; showIconPackBrowser.value = false }
}
