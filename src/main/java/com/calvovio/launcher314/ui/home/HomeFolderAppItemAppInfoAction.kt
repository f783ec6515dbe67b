/*
 * Menu action that hides the context menu first, then runs the supplied app-info callback.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState

internal class HomeFolderAppItemAppInfoAction(
    private val onAppInfo: () -> Unit,
    private val showContextMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        onAppInfo()
    }
}
