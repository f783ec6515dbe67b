/*
 * Suspend block that deletes one logical page and shifts every later page down by one. The change
 * covers the widget store, the home app and folder lists, the saved home screen data and the
 * stored page count. Widgets on the page are removed one at a time, then the store is reloaded and
 * renumbered. Apps and folders are filtered and renumbered in memory before being saved. Whatever
 * happens, removingLastDot is set back to false in finally.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import com.calvovio.launcher314.ui.widgets.WidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RemoveScreenCoroutine(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val pageToRemove: Int,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockApps: MutableState<List<DockApp>>,
    private val dockFolders: MutableState<List<DockFolder>>,
    private val totalPages: MutableIntState,
    private val removingLastDot: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            delay(350) // wait for dot fade-out

            // Remove widgets and renumber
            WidgetManager.loadPlacedWidgets(context)
                .filter { it.page == pageToRemove }
                .forEach { WidgetManager.removePlacedWidget(context, it.appWidgetId) }
            // The store is reloaded after the removals, so renumbering sees only what remains. For
            // example, removing page 1 moves a widget on page 3 to page 2 and leaves page 0 alone.
            val renumberedWidgets = WidgetManager.loadPlacedWidgets(context).map { w ->
                if (w.page > pageToRemove) w.copy(page = w.page - 1) else w
            }
            WidgetManager.savePlacedWidgets(context, renumberedWidgets)
            setPlacedWidgets(placedWidgets, renumberedWidgets)

            // Remove apps/folders on this page and renumber
            val newApps = readHomeApps(homeApps).filter { it.page != pageToRemove }
                .map { if (it.page > pageToRemove) it.copy(page = it.page - 1) else it }
            val newFolders = readHomeFolders(homeFolders).filter { it.page != pageToRemove }
                .map { if (it.page > pageToRemove) it.copy(page = it.page - 1) else it }
            writeHomeApps(homeApps, newApps)
            writeHomeFolders(homeFolders, newFolders)
            // Dock apps and folders are written back unchanged; only the home apps and folders are
            // renumbered.
            saveHomeScreenData(context, HomeScreenData(newApps, readDockApps(dockApps), newFolders, readDockFolders(dockFolders)))

            // The count drops by one, e.g. 4 to 3, and the preference below is written from the
            // new value.
            writeTotalPages(totalPages, readTotalPages(totalPages) - 1)
            prefs.edit().putInt("launcher_total_pages", readTotalPages(totalPages)).apply()
        } finally {
            // This runs on cancellation or an exception too, so this block never leaves the dot
            // flag true.
            setRemovingLastDot(removingLastDot, false)
        }
    }
}
