/*
 * Opens customization for a grid cell. An app cell sets the app being customized, a folder cell
 * sets the folder being customized, and any other kind of cell does nothing.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell

private class CustomizeCellAction(
    private val cell: HomeGridCell,
    private val customizingAppState: MutableState<HomeAppInfo?>,
    private val customizingFolderState: MutableState<HomeFolder?>,
) : () -> Unit {
    override fun invoke() {
        // Only one of the two states is written per call; the other keeps whatever value it
        // already had.
        if (cell is HomeGridCell.App) customizingAppState.value = cell.appInfo
        else if (cell is HomeGridCell.Folder) customizingFolderState.value = cell.folder
    }
}
