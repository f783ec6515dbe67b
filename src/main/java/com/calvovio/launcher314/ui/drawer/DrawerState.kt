/*
 * Gives the drawer's composables and handlers one place to read and write their MutableState
 * values, and ties some writes to storage. saveFolders sets the folder state and then stores the
 * list through saveDrawerData, and deleteFolder goes through it. assignFolderToCurrentTab adds a
 * folder entry to the selected tab and stores the tabs. saveCellMap turns a cell map back into the
 * ordered list a reorder callback takes.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import com.calvovio.launcher314.data.DrawerData
import com.calvovio.launcher314.data.folderEntry
import com.calvovio.launcher314.data.saveDrawerData
import com.calvovio.launcher314.data.saveDrawerTabs

// State read and write helpers of the drawer's composables and handlers, beside DrawerContentAccessors.kt.

internal fun readFolders(state: MutableState<List<AppFolder>>) = state.value

/** Shows [folders] at once and stores them as the drawer's folders. */
internal fun saveFolders(context: Context, state: MutableState<List<AppFolder>>, folders: List<AppFolder>) {
    // State is set before the write, so composables see the new list at once; if saveDrawerData
    // throws, the state has already changed.
    state.value = folders
    // The whole list is stored on every call, wrapped in a new DrawerData.
    saveDrawerData(context, DrawerData(folders))
}

internal fun deleteFolder(state: MutableState<List<AppFolder>>, context: Context, folderId: String) {
    // Filters by id from the current list. An unknown id leaves the list as it was but still
    // stores it.
    saveFolders(context, state, state.value.filter { it.id != folderId })
}

internal fun getOpenFolder(state: MutableState<AppFolder?>) = state.value

internal fun getAllApps(state: MutableState<List<AppInfo>>) = state.value
internal fun setAllApps(state: MutableState<List<AppInfo>>, value: List<AppInfo>) {
    state.value = value
}

internal fun getDrawerTabs(state: MutableState<List<DrawerTab>>) = state.value
internal fun setDrawerTabs(state: MutableState<List<DrawerTab>>, value: List<DrawerTab>) {
    state.value = value
}

/** Puts a new folder into the selected tab, so it shows where it was made; with "All" selected nothing changes. */
internal fun Context.assignFolderToCurrentTab(
    selectedDrawerTabId: MutableState<String?>,
    drawerTabs: MutableState<List<DrawerTab>>,
    folderId: String,
) {
    // A null selection returns before anything is read or stored.
    val tabId = selectedDrawerTabId.value ?: return
    // A selected id that no longer names a tab also changes nothing.
    if (drawerTabs.value.none { it.id == tabId }) return
    // Appends without a duplicate check, so two calls with one folder id add the entry twice.
    val updated = drawerTabs.value.map { if (it.id == tabId) it.copy(packages = it.packages + folderEntry(folderId)) else it }
    // The tabs are updated in state first and then stored with the same list.
    drawerTabs.value = updated
    saveDrawerTabs(updated)
}

internal fun setCustomizingDrawerApp(state: MutableState<AppInfo?>, value: AppInfo?) {
    state.value = value
}
internal fun setFolderToDeleteFromMenu(state: MutableState<AppFolder?>, value: AppFolder?) {
    state.value = value
}
internal fun setBaseMenuHeightPx(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun readFolderPositions(state: MutableState<Map<String, Offset>>) = state.value
internal fun writeFolderPositions(state: MutableState<Map<String, Offset>>, value: Map<String, Offset>) {
    state.value = value
}
/**
 * MutableIntState is read and written through intValue, which avoids boxing the Int.
 */
internal fun readFolderCustomizationVersion(state: MutableIntState) = state.intValue
internal fun writeFolderCustomizationVersion(state: MutableIntState, value: Int) {
    state.intValue = value
}

internal fun readEscapeCloseOriginX(state: MutableFloatState) = state.floatValue
internal fun setEscapeCloseOriginX(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
internal fun readEscapeCloseOriginY(state: MutableFloatState) = state.floatValue
internal fun setEscapeCloseOriginY(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
internal fun setEscapeCloseFolderName(state: MutableState<String>, value: String) {
    state.value = value
}
internal fun setEscapeCloseApps(state: MutableState<List<AppInfo>>, value: List<AppInfo>) {
    state.value = value
}
internal fun getFolderEscapedApp(state: MutableState<AppInfo?>) = state.value

internal fun getDraggedPkg(state: MutableState<String?>) = state.value
internal fun setDraggedPkg(state: MutableState<String?>, value: String?) {
    state.value = value
}
internal fun getDraggedCellIdx(state: MutableState<Int?>) = state.value
internal fun setDraggedCellIdx(state: MutableState<Int?>, value: Int?) {
    state.value = value
}
internal fun getDragOriginalCellPos(state: MutableState<Offset?>) = state.value
internal fun setDragOriginalCellPos(state: MutableState<Offset?>, value: Offset?) {
    state.value = value
}
internal fun getHoveredCell(state: MutableState<Int?>) = state.value
internal fun setHoveredCell(state: MutableState<Int?>, value: Int?) {
    state.value = value
}
internal fun getFolderCreateTargetCell(state: MutableState<Int?>) = state.value
internal fun setFolderCreateTargetCell(state: MutableState<Int?>, value: Int?) {
    state.value = value
}
internal fun setContextMenuCellIdx(state: MutableState<Int?>, value: Int?) {
    state.value = value
}
internal fun getFolderCellMap(state: MutableState<Map<Int, String>>) = state.value
internal fun getHeaderBottomY(state: MutableState<Float>) = state.value
/**
 * These return the current value of a State, used where the held handler may be replaced between
 * calls.
 */
internal fun getCurrentOnEscapeDragMove(state: State<(Offset) -> Unit>) = state.value
internal fun getCurrentOnEscapeToDrawer(state: State<(AppInfo, Offset) -> Unit>) = state.value
internal fun getCurrentOnEscapeDragEnd(state: State<() -> Unit>) = state.value

/** Stores a folder's cell layout as its ordered list, empty cells kept as "" so positions hold. */
internal fun saveCellMap(onReorderApps: (List<String>) -> Unit, cellMap: Map<Int, String>) {
    // Fills every index up to the highest key, with "" for gaps: {0: a, 3: b} gives ["a", "", "",
    // "b"]. An empty map gives last = −1, and 0..−1 yields an empty list.
    val last = cellMap.keys.maxOrNull() ?: -1
    onReorderApps((0..last).map { cellMap[it] ?: "" })
}
