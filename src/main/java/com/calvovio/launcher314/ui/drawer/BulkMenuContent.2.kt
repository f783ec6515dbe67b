/*
 * Renders the body of the bulk-action menu for a set of selected apps. It shows a "create folder"
 * entry and, when folders exist, a height-capped scrolling list of folders to move the apps into.
 * The class takes its data and callbacks at construction, and invoke draws them inside a
 * composable scope. Every entry first sets showBulkMenu to false and then calls its callback, so
 * the menu closes before the folder action runs.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/**
 * The caller owns showBulkMenu; this class only ever writes false to it and never opens the menu.
 */
class BulkMenuContent(
    private val folders: List<AppFolder>,
    private val onCreateFolderWithApps: (List<AppInfo>) -> Unit,
    private val selectedApps: List<AppInfo>,
    private val showBulkMenu: MutableState<Boolean>,
    private val onBulkAddToFolder: (AppFolder) -> Unit,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Create a new folder with the selected apps
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes the whole selectedApps list to the create callback in one call.
            DropdownMenuItem(
                text = createFolderLabel,
                onClick = {
                    showBulkMenu.value = false
                    onCreateFolderWithApps(selectedApps)
                },
                modifier = Modifier.padding(start = 16.dp),
                leadingIcon = createFolderIcon,
            )

            // With no folders, the header and the list are skipped, leaving only the create entry.
            if (folders.isNotEmpty()) {
                Text(
                    text = "Move to",
                    modifier = Modifier.padding(start = 32.dp, top = 8.dp, bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
                // Scrollable folder list
                val configuration = LocalConfiguration.current
                // The cap is 40% of the screen height, so an 800 dp tall screen gives a 320 dp
                // maximum, and longer lists scroll instead of growing the menu.
                val maxHeight = (configuration.screenHeightDp * 0.4f).dp
                Column(
                    modifier = Modifier
                        .heightIn(max = maxHeight)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each folder becomes its own entry, and onBulkAddToFolder receives only the
                    // folder, not the list of selected apps.
                    folders.forEach { folder ->
                        DropdownMenuItem(
                            text = { Text(folder.name) },
                            onClick = {
                                showBulkMenu.value = false
                                onBulkAddToFolder(folder)
                            },
                            modifier = Modifier.padding(start = 16.dp),
                            leadingIcon = folderItemIcon,
                        )
                    }
                }
            }
        }
    }
}
