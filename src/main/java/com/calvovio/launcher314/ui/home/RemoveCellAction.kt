/*
 * Removes an app or folder from the home grid after animating it away. Invoking the action
 * launches a coroutine on the drop scope. It marks the cell's position and page in the shared
 * removal state, runs the animation from 1 down to 0, then writes a filtered list through the
 * matching save helper and clears the mark. Cells of any other kind are ignored.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeGridCell
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.RemoveAnimState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveCellAction(
    private val cell: HomeGridCell,
    private val dropScope: CoroutineScope,
    private val removeState: RemoveAnimState,
    private val page: Int,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val appCustomizations: MutableState<AppCustomizations>,
    private val context: Context,
    private val dockApps: MutableState<List<DockApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockFolders: MutableState<List<DockFolder>>,
) : () -> Unit {
    override fun invoke() {
        // Only app and folder cells carry a grid position; -1 stands for any other kind, which the
        // check below skips.
        val gridPos = when (cell) {
            is HomeGridCell.App -> cell.position
            is HomeGridCell.Folder -> cell.position
            else -> -1
        }
        if (gridPos >= 0) {
            dropScope.launch {
                // Shrink and fade the cell out before it is removed from the saved layout
                removeState.gridKey = gridPos to page
                // Snapping to 1 first makes every removal start from full size, even if an earlier
                // removal left the value at 0.
                removeState.anim.snapTo(1f)
                removeState.anim.animateTo(
                    0f,
                    tween(300, easing = FastOutSlowInEasing),
                )
                if (cell is HomeGridCell.App) {
                    // Drops every app at this position and page that isAttached accepts; apps
                    // there that it rejects stay in the list.
                    val updated = homeApps.value.filter {
                        !(it.position == cell.position &&
                            it.page == page &&
                            isAttached(appCustomizations, it))
                    }
                    saveHomeApps(
                        dropScope,
                        homeApps,
                        context,
                        dockApps,
                        homeFolders,
                        dockFolders,
                        updated,
                    )
                } else if (cell is HomeGridCell.Folder) {
                    // Folders are matched by id alone, so the page and position play no part here.
                    val updated = homeFolders.value.filter {
                        it.id != cell.folder.id
                    }
                    saveHomeFolders(
                        dropScope,
                        homeFolders,
                        context,
                        homeApps,
                        dockApps,
                        dockFolders,
                        updated,
                    )
                }
                // Cleared only after the save call returns, so the mark stays set through both the
                // animation and the save.
                removeState.gridKey = null
            }
        }
    }
}
