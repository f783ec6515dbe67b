/*
 * Dismisses the folder by setting the shared visibility flag to false; nothing else changes.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState

class HideFolderAction(
    private val isFolderVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
            isFolderVisible.value = false
        }
}
