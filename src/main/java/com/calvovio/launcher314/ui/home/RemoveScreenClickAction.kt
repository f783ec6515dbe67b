/*
 * Click handler for the remove-screen menu entry. When canRemove is false the click does nothing.
 * Otherwise it closes the settings menu, sets removingLastDot to true and launches two coroutines
 * in dropScope. One animates the pager to the page before the current one, and the other deletes
 * the current logical page's content. Both are launched together, so the scroll and the delayed
 * removal run at the same time.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.ui.widgets.PlacedWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveScreenClickAction(
    private val canRemove: Boolean,
    private val pagerState: PagerState,
    private val dropScope: CoroutineScope,
    private val showLauncherSettingsMenu: MutableState<Boolean>,
    private val removingLastDot: MutableState<Boolean>,
    private val totalPages: MutableIntState,
    private val context: Context,
    private val prefs: SharedPreferences,
    private val placedWidgets: MutableState<List<PlacedWidget>>,
    private val homeApps: MutableState<List<HomeScreenApp>>,
    private val homeFolders: MutableState<List<HomeFolder>>,
    private val dockApps: MutableState<List<DockApp>>,
    private val dockFolders: MutableState<List<DockFolder>>,
) : Function0<Unit> {
    override fun invoke() {
        if (canRemove) {
            setShowLauncherSettingsMenu(showLauncherSettingsMenu, false)
            setRemovingLastDot(removingLastDot, true)
            val currentRealPage = pagerState.currentPage
            // Keeping the count at least 1 stops mod from dividing by zero when totalPages reads
            // 0.
            val pageCount = readTotalPages(totalPages).coerceAtLeast(1)
            // mod folds the raw pager index into 0 until pageCount, e.g. real page 7 with 3 pages
            // gives logical 1.
            val currentLogicalPage = currentRealPage.mod(pageCount)   // logical 0-based
            // Target is the page to the left, and page 0 stays at 0, e.g. logical 2 targets 1 and
            // logical 0 targets 0.
            val targetAfter = (currentLogicalPage - 1).coerceAtLeast(0)
            dropScope.launch(block = AnimateToPageAction(pagerState, targetAfter, totalPages))
            dropScope.launch(
                block = RemoveScreenCoroutine(
                    context, prefs, currentLogicalPage, placedWidgets, homeApps, homeFolders,
                    dockApps, dockFolders, totalPages, removingLastDot
                )
            )
        }
    }

}
