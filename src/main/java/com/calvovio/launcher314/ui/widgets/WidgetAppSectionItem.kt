/*
 * Renders one lazy list row as an app's widget section, picking the group by index and marking it
 * expanded when its package name is in the shared expanded set. The toggle action gets that same
 * set to edit, and onAddWidget is a LongPressWidgetHandler built from the selected widget state,
 * occupied-cell provider, grid size and the no-space and add dialog flags.
 */
package com.calvovio.launcher314.ui.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class WidgetAppSectionItem(
    private val items: List<AppWidgetGroup>,
    private val selectedWidget: MutableState<WidgetInfo?>,
    private val getOccupiedCells: () -> Set<Int>,
    private val gridColumns: Int,
    private val gridRows: Int,
    private val noSpaceError: MutableState<Boolean>,
    private val showAddDialog: MutableState<Boolean>,
    private val cornerRadiusPx: Float,
    private val expandedApps: MutableState<Set<String>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val appGroup = items[index]
        val isExpanded = appGroup.packageName in expandedApps.value
        WidgetAppSection(
            appGroup = appGroup,
            isExpanded = isExpanded,
            onToggleExpand = ToggleGroupExpandedAction(appGroup, expandedApps),
            onAddWidget = remember(selectedWidget, getOccupiedCells, gridColumns, gridRows, noSpaceError, showAddDialog) {
                LongPressWidgetHandler(
                    selectedWidget,
                    getOccupiedCells,
                    gridColumns,
                    gridRows,
                    noSpaceError,
                    showAddDialog
                )
            },
            cornerRadiusPx = cornerRadiusPx
        )
    }
}
