/*
 * Wraps a dock-to-grid drop as a callback: the constructor captures the grid snapshot, the shared
 * home and dock states, the dragged dock slot and the target grid index, and invoking it forwards
 * them all to handleDropFromDockToGrid.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

/**
 * Anonymous `() -> Unit` that drops a dock app to a grid cell.
 */
internal class DropDockToGridAction(
    private val currentDraggedSlot: Int?,
    private val targetGridIndex: Int?,
    private val gridCells: List<HomeGridCell>,
    private val dropScope: CoroutineScope,
    private val dockAppsState: MutableState<List<DockApp>>,
    private val currentDockPageState: MutableIntState,
    private val allAvailableAppsState: MutableState<List<HomeAppInfo>>,
    private val homeAppsState: MutableState<List<HomeScreenApp>>,
    private val currentPageState: State<Int>,
    private val context: Context,
    private val homeFoldersState: MutableState<List<HomeFolder>>,
    private val dockFoldersState: MutableState<List<DockFolder>>,
) : () -> Unit {

    override fun invoke() {
        // The dragged slot and the target index are passed through unchanged and still nullable,
        // so null handling rests with handleDropFromDockToGrid. gridCells is the list given at
        // construction.
        handleDropFromDockToGrid(
            gridCells,
            dropScope,
            dockAppsState,
            currentDockPageState,
            allAvailableAppsState,
            homeAppsState,
            currentPageState,
            context,
            homeFoldersState,
            dockFoldersState,
            currentDraggedSlot,
            targetGridIndex
        )
    }
}
