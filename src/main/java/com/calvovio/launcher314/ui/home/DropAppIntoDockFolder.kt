/*
 * Moves a dragged dock app into an existing dock folder when run as a drop action. It first
 * removes the dragged app from the dock list, then adds its package name to the folder whose id
 * matches the target, and finally hands all four shared states to saveAllData. Both writes come
 * before the save, so the saved data includes the move.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

internal class DropAppIntoDockFolder(
    private val dockApps: MutableState<List<DockApp>>,
    private val draggedDockSlotOrNull: Int?,
    private val dockFolders: MutableState<List<DockFolder>>,
    private val toFolder: DockFolder,
    private val fromApp: DockApp,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
) : () -> Unit {
    override fun invoke() {
        val filteredDockApps = readDockApps(dockApps).filter {
            // A null dragged slot keeps every dock app. Otherwise only the dragged app at that
            // position is removed.
            draggedDockSlotOrNull == null || it.position != draggedDockSlotOrNull || it != fromApp
        }
        writeDockApps(dockApps, filteredDockApps)
        // Folders are matched by id, not by equality, so toFolder may be an older copy of the
        // folder; if no id matches, the list is written back unchanged.
        val updatedFolders = readDockFolders(dockFolders).map { f ->
            if (f.id == toFolder.id) {
                f.copy(appPackageNames = addAppToFolder(f.appPackageNames, fromApp.packageName))
            } else f
        }
        writeDockFolders(dockFolders, updatedFolders)
        saveAllData(dropScope, context, homeApps, dockApps, homeFolders, dockFolders)
    }
}
