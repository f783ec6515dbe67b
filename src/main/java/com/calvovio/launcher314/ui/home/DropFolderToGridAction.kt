/*
 * Turns a dock folder into a home folder at the target grid cell on the current home page, removes
 * it from the dock and persists all data.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

/**
 * Anonymous `() -> Unit` callback that moves a dock folder to a home grid cell.
 */
internal class DropFolderToGridAction(
    private val dockFolder: DockFolder,
    private val targetGridIndex: Int?,
    private val currentPageState: State<Int>,
    private val homeFoldersState: MutableState<List<HomeFolder>>,
    private val dockFoldersState: MutableState<List<DockFolder>>,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val homeAppsState: MutableState<List<HomeScreenApp>>,
    private val dockAppsState: MutableState<List<DockApp>>,
) : () -> Unit {

    override fun invoke() {
        // Built from the dock folder's id, name and package names, the target grid index and the
        // current home page. A null targetGridIndex throws here, before either list changes.
        val newGridFolder = HomeFolder(
            dockFolder.id,
            dockFolder.name,
            targetGridIndex!!,
            currentPageState.value,
            dockFolder.appPackageNames
        )
        homeFoldersState.value = homeFoldersState.value + newGridFolder
        // Removal by id runs after the add, and saveAllData runs after both, so it sees the folder
        // in the home list only.
        dockFoldersState.value = dockFoldersState.value.filter { it.id != dockFolder.id }
        saveAllData(
            dropScope, context, homeAppsState, dockAppsState,
            homeFoldersState, dockFoldersState
        )
    }
}
