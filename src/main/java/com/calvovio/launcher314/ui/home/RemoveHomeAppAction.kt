/*
 * Click handler that hides the context menu and then saves a home app list without this app's
 * entry. saveHomeApps receives the dock and folder states and the scope along with that list.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import kotlinx.coroutines.CoroutineScope

internal class RemoveHomeAppAction(
    private val showContextMenu: MutableState<Boolean>,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val homeApp: HomeScreenApp,
    private val page: Int,
    private val dropScope: CoroutineScope,
    private val context: Context,
    private val dockApps: MutableState<List<DockApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockFolders: MutableState<List<DockFolder>>,
) : () -> Unit {
    override fun invoke() {
        showContextMenu.value = false
        // The filter drops entries whose package, the menu's page and homeApp's position all
        // match. With page 0, an entry (A, page 0, pos 3) is removed while (A, page 1, pos 3) is
        // kept.
        saveHomeApps(
            scope = dropScope,
            homeApps = homeApps,
            context = context,
            dockApps = dockApps,
            homeFolders = homeFolders,
            dockFolders = dockFolders,
            apps = homeApps.value.filter { !(it.packageName == homeApp.packageName && it.page == page && it.position == homeApp.position) },
        )
    }
}
