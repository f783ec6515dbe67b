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
 * Anonymous `() -> Unit` that places a single dragged app into its
 * target dock slot. Removes the app at the dragged slot on the current
 * dock page, then adds the dragged app at the target slot.
 */
internal class DropAppToDockAction(
    private val fromApp: DockApp,
    private val targetDockSlot: Int?,
    private val dockAppsState: MutableState<List<DockApp>>,
    private val currentDraggedSlot: Int?,
    private val currentDockPageState: MutableIntState,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val homeAppsState: MutableState<List<HomeScreenApp>>,
    private val homeFoldersState: MutableState<List<HomeFolder>>,
    private val dockFoldersState: MutableState<List<DockFolder>>,
) : () -> Unit {

    override fun invoke() {
        // The changes go into a copy, so dockAppsState is not altered here. The new list goes to
        // saveDockApps instead.
        val current = dockAppsState.value.toMutableList()
        // This removes the entry at the dragged (source) slot, not the one at the target.
        current.removeAll(SameSlotPredicate(currentDraggedSlot, currentDockPageState))
        // Only the package name carries over. The app lands on the current dock page. A null
        // target throws here, before anything is saved.
        val newApp = DockApp(
            packageName = fromApp.packageName,
            position = targetDockSlot!!,
            page = currentDockPageState.value
        )
        current.add(newApp)
        saveDockApps(
            dropScope, dockAppsState, context, homeAppsState, homeFoldersState,
            dockFoldersState, current
        )
    }
}
