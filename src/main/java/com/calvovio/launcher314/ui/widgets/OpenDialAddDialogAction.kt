/*
 * Opens the dial-add dialog after checking whether the grid still has a free cell.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.runtime.MutableState

@Suppress("LongMethod", "unused")
internal class OpenDialAddDialogAction(
    private val getOccupiedCells: () -> Set<Int>,
    private val gridColumns: Int,
    private val gridRows: Int,
    private val dialNoSpace: MutableState<Boolean>,
    private val showDialAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dialNoSpace.setDialNoSpaceState(
            run {
                // Searches for a free 1 by 1 spot; a null result means no spot fits, so
                // dialNoSpace becomes true.
                val pos = findAvailablePosition(
                    getOccupiedCells = getOccupiedCells,
                    gridColumns = gridColumns,
                    gridRows = gridRows,
                    spanX = 1,
                    spanY = 1
                )
                pos == null
            }
        )
        // The dialog is shown whether or not space was found; dialNoSpace is set just before it.
        showDialAddDialog.setShowDialAddDialogState(true)
    }
}
