/*
 * Menu action that passes false and the shared showContextMenu state to setShowContextMenu, then
 * calls onAddToFolder with the folder captured at construction.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

internal class AddToFolderAction internal constructor(
    private val onAddToFolder: (AppFolder) -> Unit,
    private val folder: AppFolder,
    private val showContextMenu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowContextMenu(showContextMenu, false)
        onAddToFolder(folder)
    }
}
