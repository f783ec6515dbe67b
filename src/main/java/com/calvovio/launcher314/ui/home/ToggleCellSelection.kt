/*
 * Toggles one app cell in the home selection. It turns selection mode on, adds or removes the
 * cell's page_index key, and turns the mode off again if the set ends up empty. Cells that are not
 * apps are ignored.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calvovio.launcher314.data.HomeGridCell

internal class ToggleCellSelection(
    private val cell: HomeGridCell,
    private val index: Int,
    private val homeSelectionModeActiveState: MutableState<Boolean>,
    private val currentPageState: State<Int>,
    private val selectedHomeCellsState: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (cell is HomeGridCell.App) {
            homeSelectionModeActiveState.value = true
            // This uses the same two-part key form that RemoveSelectedAppsAction parses, so page
            // 0, cell 3 gives "0_3".
            val key = "${currentPageState.value}_$index"
            selectedHomeCellsState.value = if (key in selectedHomeCellsState.value) selectedHomeCellsState.value - key else selectedHomeCellsState.value + key
            // Deselecting the last key, such as removing "0_3" from {"0_3"}, leaves the set empty
            // and so ends selection mode.
            if (selectedHomeCellsState.value.isEmpty()) homeSelectionModeActiveState.value = false
        }
    }
}
