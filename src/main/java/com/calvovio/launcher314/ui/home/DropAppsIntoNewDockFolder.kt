/*
 * Merges two dock apps into a new dock folder when run as a drop action: it clears both slots on
 * the current dock page, puts a folder listing the target app and then the dragged app into the
 * target slot, and saves all state.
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

internal class DropAppsIntoNewDockFolder(
    private val targetDockSlot: Int?,
    private val toApp: DockApp,
    private val fromApp: DockApp,
    private val dockApps: MutableState<List<DockApp>>,
    private val draggedDockSlotOrNull: Int?,
    private val currentDockPage: MutableIntState,
    private val dockFolders: MutableState<List<DockFolder>>,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
) : () -> Unit {
    override fun invoke() {
        // Remove the dragged app and the target app from the current dock page
        val mergedApps = readDockApps(dockApps).filter {
            // An app is removed only if it is on the current page and its position equals a
            // non-null dragged or target slot; for example, on page 1 with slots 2 and 5, the apps
            // at 2 and 5 on page 1 go, but position 2 on page 0 stays.
            !(((draggedDockSlotOrNull != null && it.position == draggedDockSlotOrNull) ||
                (targetDockSlot != null && it.position == targetDockSlot)) && it.page == readDockPage(currentDockPage))
        }
        // targetDockSlot!! throws when the slot is null, and no state has been written at that
        // point.
        val folder = DockFolder(
            name = "Folder",
            position = targetDockSlot!!,
            appPackageNames = listOf(toApp.packageName, fromApp.packageName),
            page = readDockPage(currentDockPage)
        )
        writeDockApps(dockApps, mergedApps)
        writeDockFolders(dockFolders, readDockFolders(dockFolders) + folder)
        saveAllData(dropScope, context, homeApps, dockApps, homeFolders, dockFolders)
    }
}
