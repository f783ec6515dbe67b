/*
 * Removes every selected home-screen app in one pass, then saves the result and leaves selection
 * mode. Each selected key is parsed into a page and a position, and matching apps are dropped from
 * a copy of the list. The copy then becomes the new state and is passed to saveHomeApps along with
 * the dock and folder states.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

internal class RemoveSelectedAppsAction(
    private val homeAppsState: MutableState<List<HomeScreenApp>>,
    private val selectedHomeCellsState: MutableState<Set<String>>,
    private val appCustomizationsState: MutableState<AppCustomizations>,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val dockAppsState: MutableState<List<DockApp>>,
    private val homeFoldersState: MutableState<List<HomeFolder>>,
    private val dockFoldersState: MutableState<List<DockFolder>>,
    private val homeSelectionModeActiveState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val toRemove = homeAppsState.value.toMutableList()
        // Selection keys have the form "page_position"
        for (key in selectedHomeCellsState.value) {
            val parts = key.split("_")
            // Keys that do not split into exactly two integer parts are skipped instead of
            // failing. For example, "1_4" gives page 1, position 4, while "1_x" is ignored.
            if (parts.size != 2) continue
            val page = parts[0].toIntOrNull() ?: continue
            val pos = parts[1].toIntOrNull() ?: continue
            // Only apps that the isAttached check accepts are removed, and every such app at that
            // page and position goes.
            toRemove.removeAll { it.page == page && it.position == pos && isAttached(appCustomizationsState, it) }
        }
        // The state is replaced before saving, and the same list is handed to saveHomeApps.
        homeAppsState.value = toRemove
        saveHomeApps(dropScope, homeAppsState, context, dockAppsState, homeFoldersState, dockFoldersState, toRemove)
        // Selection is cleared and the mode is turned off even when no key matched any app.
        selectedHomeCellsState.value = emptySet()
        homeSelectionModeActiveState.value = false
    }
}
