/*
 * Renders the launcher's own entry in a lazy widget list as a single composable item. On each
 * composition it checks whether the launcher's package name is in the shared expanded set, builds
 * a toggle for that set and a remembered action that opens the dial-add dialog. It then hands the
 * label, icons, expansion flag and both actions to LauncherOwnWidgetsSection. The lazy item scope
 * argument is not used.
 */
package com.calvovio.launcher314.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Suppress("LongMethod", "unused")
internal class LauncherOwnWidgetsItem(
    private val launcherAppLabel: String,
    private val launcherAppIcon: Bitmap?,
    private val contactsAppIcon: Bitmap?,
    private val context: Context,
    private val dialNoSpace: MutableState<Boolean>,
    private val getOccupiedCells: () -> Set<Int>,
    private val gridColumns: Int,
    private val gridRows: Int,
    private val showDialAddDialog: MutableState<Boolean>,
    private val expandedApps: MutableState<Set<String>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Expansion is keyed by the app's own package name, the same key
        // ToggleOwnAppExpandedAction adds and removes.
        val isExpanded = context.packageName in expandedApps.expandedAppsState
        val toggleExpanded = ToggleOwnAppExpandedAction(context, expandedApps)
        // The keys cover every value the action captures, so a new grid size or lookup yields a
        // fresh action; otherwise the same instance is kept across recompositions.
        val openDialAddDialog = remember(
            dialNoSpace,
            getOccupiedCells,
            gridColumns,
            gridRows,
            showDialAddDialog
        ) {
            OpenDialAddDialogAction(
                getOccupiedCells = getOccupiedCells,
                gridColumns = gridColumns,
                gridRows = gridRows,
                dialNoSpace = dialNoSpace,
                showDialAddDialog = showDialAddDialog
            )
        }

        LauncherOwnWidgetsSection(
            launcherAppLabel = launcherAppLabel,
            launcherAppIcon = launcherAppIcon,
            contactsAppIcon = contactsAppIcon,
            isExpanded = isExpanded,
            showDialAddDialog = openDialAddDialog,
            onToggleExpanded = toggleExpanded
        )
    }
}
