/*
 * Reports a folder cell's layout position to a callback keyed by the folder's id; cellItem must be
 * an AppFolder.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder

internal class FolderPositionedAction(
    private val onFolderPositioned: (String, Offset) -> Unit,
    private val cellItem: Any,
) : (Offset) -> Unit {
    override fun invoke(pos: Offset) {
        onFolderPositioned((cellItem as AppFolder).id, pos)
    }
}
