/*
 * Handles a tap on one home grid cell, reading and writing shared Compose state. In home-selection
 * mode the tap only edits the set of selected cell keys and may end that mode. Otherwise an app
 * cell launches its app and a folder cell opens as the home folder. Both happen only when edit
 * mode is off and no package is being edited.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.launchApp

/**
 * Tap handler for a home grid cell.
 */
internal class HomeCellTapAction(
    private val cell: HomeGridCell,
    private val index: Int,
    private val context: Context,
    private val homeSelectionModeActive: MutableState<Boolean>,
    private val currentPage: State<Int>,
    private val selectedHomeCells: MutableState<Set<String>>,
    private val isEditMode: MutableState<Boolean>,
    private val editingPackageName: MutableState<String?>,
    private val openHomeFolder: MutableState<HomeFolder?>,
) : () -> Unit {
    override fun invoke() {
        // In home-selection mode, tapping an app toggles its selection; selection mode ends
        // when nothing is left selected or when a non-app cell is tapped.
        if (homeSelectionModeActive.value) {
            when (cell) {
                is HomeGridCell.App -> {
                    // The key joins page and index, so index 5 on page 2 gives "2_5" and stays
                    // distinct from index 5 on page 0.
                    val cellKey = "${currentPage.value}_$index"
                    // The set is read-only, so toggling builds a new set and assigns it, which
                    // replaces the state value.
                    selectedHomeCells.value = if (cellKey in selectedHomeCells.value) selectedHomeCells.value - cellKey else selectedHomeCells.value + cellKey
                    if (selectedHomeCells.value.isEmpty()) homeSelectionModeActive.value = false
                }
                else -> {
                    selectedHomeCells.value = emptySet()
                    homeSelectionModeActive.value = false
                }
            }
            // Returning here keeps a selection-mode tap from also launching an app or opening a
            // folder.
            return
        }
        if (cell is HomeGridCell.App) {
            // An app tapped during edit mode, or while a package is being edited, does nothing.
            if (!isEditMode.value && editingPackageName.value == null) {
                launchApp(context, cell.appInfo.packageName, cell.appInfo.userSerial)
            }
        } else if (cell is HomeGridCell.Folder) {
            if (!isEditMode.value && editingPackageName.value == null) {
                openHomeFolder.value = cell.folder
            }
        }
    }
}
