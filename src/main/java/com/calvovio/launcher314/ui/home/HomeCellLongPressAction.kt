package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.calvovio.launcher314.data.HomeGridCell

/**
 * Long-press handler for a home grid cell: opens the launcher menu on empty cells,
 * enters edit mode on apps and folders.
 */
internal class HomeCellLongPressAction(
    private val cell: HomeGridCell,
    private val editingPackageName: MutableState<String?>,
    private val launcherMenuPosition: MutableState<Offset>,
    private val showLauncherSettingsMenu: MutableState<Boolean>,
    private val isEditMode: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // While a package is being edited, every long press is ignored.
        if (editingPackageName.value == null) {
            when (cell) {
                is HomeGridCell.Empty -> {
                    // The press offset is stored as given so the menu opens where the user
                    // pressed.
                    launcherMenuPosition.value = offset
                    showLauncherSettingsMenu.value = true
                }
                is HomeGridCell.App -> isEditMode.value = true
                is HomeGridCell.Folder -> isEditMode.value = true
                else -> {}
            }
        }
    }
}
