/*
 * Starts folder creation for a cell by storing a key for the current page and this cell index,
 * then opening the create-folder dialog.
 */
package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class CreateFolderAction(
    private val index: Int,
    private val currentPageState: State<Int>,
    private val pendingFolderCellKeyState: MutableState<String>,
    private val showCreateHomeFolderDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The key has the form page_index, so page 2, cell 5 gives "2_5".
        pendingFolderCellKeyState.value = "${currentPageState.value}_$index"
        showCreateHomeFolderDialogState.value = true
    }
}
