package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

internal fun currentDockApps(state: MutableState<List<DockApp>>): List<DockApp> = state.value
internal fun currentDockFolders(state: MutableState<List<DockFolder>>): List<DockFolder> = state.value
internal fun setDragShift(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setEdgeIndicatorSuppressed(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setIsHoveringLeftEdge(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setIsHoveringRightEdge(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Places an app or folder handed over from the drawer where [point] lies: an empty home cell of
 * [page] or an empty dock slot takes it, and an app dropped on a dock app makes a dock folder of
 * both. Anywhere else nothing is saved.
 */
internal fun dropFromDrawer(
    item: Any,
    point: Offset,
    page: Int,
    gridCells: List<HomeGridCell>,
    currentDockPage: MutableIntState,
    cellPositions: State<Map<Int, Offset>>,
    cellSize: State<IntSize>,
    dockPositions: State<Map<Int, Offset>>,
    dockSlotSize: State<IntSize>,
    dropScope: CoroutineScope,
    context: Context,
    homeApps: MutableState<List<HomeScreenApp>>,
    dockApps: MutableState<List<DockApp>>,
    homeFolders: MutableState<List<HomeFolder>>,
    dockFolders: MutableState<List<DockFolder>>,
    appCustomizations: MutableState<AppCustomizations>,
) {
    val dockSlot = findDockSlotIndex(dockPositions = dockPositions, dockSlotSize = dockSlotSize, point = point)
    val dockPage = readDockPage(currentDockPage)
    if (dockSlot != null) {
        val dockApp = currentDockApps(dockApps).find { it.position == dockSlot && it.page == dockPage }
        val slotHasFolder = currentDockFolders(dockFolders).any { it.position == dockSlot && it.page == dockPage }
        when {
            slotHasFolder -> Unit
            item is AppInfo && dockApp == null ->
                saveDockApps(dropScope, dockApps, context, homeApps, homeFolders, dockFolders, dockApps.value + DockApp(item.packageName, dockSlot, dockPage, item.userSerial))
            item is AppInfo && dockApp != null && dockApp.packageName != item.packageName -> saveExternalDropFolder(
                context, dockApps.value - dockApp,
                DockFolder(name = "Folder", position = dockSlot, page = dockPage, appPackageNames = listOf(dockApp.packageName, item.packageName)),
                homeApps, homeFolders, dockFolders
            )
            item is AppFolder && dockApp == null ->
                saveDockFolders(dropScope, dockFolders, context, homeApps, dockApps, homeFolders, dockFolders.value + DockFolder(name = item.name, position = dockSlot, page = dockPage, appPackageNames = item.appPackageNames))
        }
        return
    }
    val cell = findCellIndex(cellPositions = cellPositions, cellSize = cellSize, point = point) ?: return
    if (gridCells.getOrNull(cell) !is HomeGridCell.Empty) return
    when (item) {
        is AppInfo -> {
            val updated = homeApps.value.filterNot(ExternalDropAttachedFilter(cell, page, appCustomizations)) +
                HomeScreenApp(item.packageName, cell, page, item.userSerial)
            homeApps.value = updated
            saveExternalDropApps(context, updated, dockApps, homeFolders, dockFolders)
        }
        is AppFolder -> saveHomeFolders(
            dropScope, homeFolders, context, homeApps, dockApps, dockFolders,
            homeFolders.value + HomeFolder(name = item.name, position = cell, page = page, appPackageNames = item.appPackageNames)
        )
    }
}
