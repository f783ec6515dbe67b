/*
 * Moves one dock folder, matched by id, to the target slot on the current dock page and then
 * persists all home and dock data.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

/**
 * Anonymous `() -> Unit` that moves a dock folder to a dock slot on the current dock page.
 */
internal class DropFolderToDockAction(
    private val dockFoldersState: MutableState<List<DockFolder>>,
    private val dockFolder: DockFolder,
    private val targetDockSlot: Int?,
    private val currentDockPageState: MutableIntState,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val homeAppsState: MutableState<List<HomeScreenApp>>,
    private val dockAppsState: MutableState<List<DockApp>>,
    private val homeFoldersState: MutableState<List<HomeFolder>>,
) : () -> Unit {

    override fun invoke() {
        // Only the matching folder is replaced and list order is kept. With no match the list is
        // unchanged but still saved.
        dockFoldersState.value = dockFoldersState.value.map { folder ->
            if (folder.id == dockFolder.id) {
                // The page is read when the action is invoked, not when it is built.
                // targetDockSlot must be non-null here or !! throws.
                folder.copy(position = targetDockSlot!!, page = currentDockPageState.value)
            } else {
                folder
            }
        }
        // Runs after the assignment, so it sees the moved folder.
        saveAllData(
            dropScope, context, homeAppsState, dockAppsState,
            homeFoldersState, dockFoldersState
        )
    }
}
