/*
 * Works as a no-argument callback that launches one coroutine on dropScope. It marks the slot in
 * the shared RemoveAnimState, runs the shrink animation, writes a filtered list through
 * saveDockFolders or saveDockApps, then clears the mark. The folder case wins when both dockFolder
 * and appInfo are set, and when both are null only the animation runs. Each save helper gets all
 * the state holders along with the new list.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeAppInfo
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.RemoveAnimState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Animates the dock slot removal, then filters out the folder or app and persists.
class RemoveDockSlotAction(
    private val dropScope: CoroutineScope,
    private val removeState: RemoveAnimState,
    private val slot: Int,
    private val dockPage: Int,
    private val dockFolder: DockFolder?,
    private val appInfo: HomeAppInfo?,
    private val dockFoldersState: MutableState<List<DockFolder>>,
    private val context: Context,
    private val homeAppsState: MutableState<List<HomeScreenApp>>,
    private val dockAppsState: MutableState<List<DockApp>>,
    private val homeFoldersState: MutableState<List<HomeFolder>>,
) : () -> Unit {
    override fun invoke() {
        dropScope.launch {
            removeState.dockSlot = slot
            // snapTo(1f) restarts from full size even if an earlier run left the value lower, and
            // animateTo suspends for the 300 ms, so the list is saved only after the animation
            // ends.
            removeState.anim.snapTo(1f)
            removeState.anim.animateTo(0f, tween(300, easing = FastOutSlowInEasing))
            if (dockFolder != null) {
                // Matching is by id alone, so every folder sharing that id is removed.
                val df = currentDockFolders(dockFoldersState).filter { it.id != dockFolder.id }
                saveDockFolders(
                    dropScope, dockFoldersState, context,
                    homeAppsState, dockAppsState, homeFoldersState,
                    df,
                )
            } else if (appInfo != null) {
                // Drops every app at the slot on this dock page, not just the one in appInfo.
                val da = currentDockApps(dockAppsState)
                    .filter { it.position != slot || it.page != dockPage }
                saveDockApps(
                    dropScope, dockAppsState, context,
                    homeAppsState, homeFoldersState, dockFoldersState,
                    da,
                )
            }
            // The mark is cleared only after the save call returns, in the same coroutine.
            removeState.dockSlot = null
        }
    }
}
