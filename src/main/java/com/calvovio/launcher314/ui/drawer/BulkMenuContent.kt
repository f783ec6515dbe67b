/*
 * Builds the contents of a dropdown menu that acts on a whole selection at once. It shows a remove
 * entry first. If any folder other than the current one exists, it then shows a faded "Move all
 * to" header and a scrollable list of those folders. Each entry closes the menu by setting
 * showBulkMenu to false and then calls its callback. The caller does the actual removal or move.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.R
import com.calvovio.launcher314.data.AppFolder

/**
 * As an extension on AnimatedVisibilityScope, this can only be called from inside animated
 * visibility content.
 */
@Composable
internal fun AnimatedVisibilityScope.BulkMenuContent(
    showBulkMenu: MutableState<Boolean>,
    onBulkRemove: () -> Unit,
    folders: List<AppFolder>,
    currentFolderId: String,
    onBulkMoveToFolder: (AppFolder) -> Unit,
) {
    Column {
        // showBulkMenu is cleared before onBulkRemove runs, so the menu is hidden on the next
        // recomposition whatever the callback does.
        DropdownMenuItem(
            text = {
                Text(
                    text = stringResource(R.string.remove),
                    fontSize = 16.sp
                )
            },
            onClick = {
                showBulkMenu.value = false
                onBulkRemove()
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_label_off),
                    contentDescription = null
                )
            },
            modifier = Modifier.padding(start = 16.dp)
        )
        // Folders are compared by id only. If currentFolderId matches no folder, every folder is
        // offered. An empty folders list leaves nothing to show.
        val otherFolders = folders.filter { it.id != currentFolderId }
        // The header and list are skipped entirely when no target remains, for example when the
        // only folder is the current one.
        if (otherFolders.isNotEmpty()) {
            Text(
                text = "Move all to",
                modifier = Modifier.padding(start = 32.dp, top = 8.dp, bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
            // The list's height is capped at 40% of the screen height in dp, for example 320dp on
            // an 800dp screen. Longer lists scroll inside that cap instead of stretching the menu.
            Column(
                modifier = Modifier
                    .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.4f).dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Each entry closes the menu and then hands its own folder to onBulkMoveToFolder.
                otherFolders.forEach { folder ->
                    DropdownMenuItem(
                        text = {
                            Text(text = folder.name)
                        },
                        onClick = {
                            showBulkMenu.value = false
                            onBulkMoveToFolder(folder)
                        },
                        leadingIcon = {
                            Icon(
                                painter = painterResource(R.drawable.ic_folder_filled),
                                contentDescription = null
                            )
                        },
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }
            }
        }
    }
}
