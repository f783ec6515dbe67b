/*
 * Draws the drawer's search-bar controls: a clear button shown only while a query exists, and a
 * menu button that opens a popup of drawer actions. The popup holds a sort row, a Create Folder
 * entry and a Settings entry. All menu visibility flows through showMenuState: the menu button
 * toggles it, dismissing the popup clears it, each action entry clears it before running its
 * callback, and SortOptionRow receives the same state. The query and the sort settings are owned
 * by the caller and only passed through here as values and change callbacks.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calvovio.launcher314.data.SortOption
import com.calvovio.launcher314.ui.components.AnimatedPopup

/**
 * Search bar with clear button and actions popup menu.
 */
@Composable
internal fun SearchBarActions(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    showMenuState: MutableState<Boolean>,
    isSortAscending: Boolean,
    onSortDirectionChanged: (Boolean) -> Unit,
    onCreateFolderClick: () -> Unit,
    onSettingsClick: () -> Unit,
    currentSortOption: SortOption,
    onSortOptionChanged: (SortOption) -> Unit
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The clear button exists only while the query is non-empty; tapping it sends an empty
        // string through onSearchQueryChange, so once the caller updates searchQuery the button
        // disappears on the next recomposition.
        if (searchQuery.isNotEmpty()) {
            IconButton(
                onClick = { onSearchQueryChange("") }
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Clear search",
                    tint = Color.White
                )
            }
        }

        // Menu button
        Box(contentAlignment = Alignment.TopStart) {
            // Flipping the current value instead of setting true lets a second tap on the same
            // button close a menu that is already open.
            IconButton(
                onClick = { showMenuState.value = !showMenuState.value }
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "Menu",
                    tint = Color.White
                )
            }

            // Visibility is read straight from showMenuState, so any writer of that state opens or
            // closes the popup: this button, onDismiss, the two action entries, or SortOptionRow.
            AnimatedPopup(
                visible = showMenuState.value,
                onDismiss = { showMenuState.value = false },
                offsetY = 4
            ) {
                // One half-transparent black shared by every menu entry, so changing it here
                // restyles the sort row and both action entries together.
                val backgroundColor = Color.Black.copy(alpha = 0.5f)

                // Stacks the sort row above the two action entries with a 4.dp gap between each.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Sort row: direction toggle + sort option dropdown
                    SortOptionRow(
                        isSortAscending = isSortAscending,
                        onDirectionChanged = onSortDirectionChanged,
                        backgroundColor = backgroundColor,
                        showMenuState = showMenuState,
                        currentSortOption = currentSortOption,
                        onSortOptionChanged = onSortOptionChanged
                    )

                    // Create folder button
                    Surface(
                        shape = MaterialTheme.shapes.small,
                        color = backgroundColor,
                        shadowElevation = 0.dp,
                        tonalElevation = 0.dp,
                        onClick = {
                            showMenuState.value = false
                            onCreateFolderClick()
                        }
                    ) {
                        // The enclosing Surface's onClick sets showMenuState to false before
                        // calling onCreateFolderClick, so the popup is already closing whatever
                        // the callback does next.
                        Row(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // At 16.dp the icon sits beside the label, 8.dp apart, inside 16.dp
                            // horizontal and 10.dp vertical padding; the Settings entry uses the
                            // same sizes so both rows line up.
                            Icon(
                                imageVector = Icons.Default.CreateNewFolder,
                                contentDescription = "Create Folder",
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                            Text(
                                text = "Create Folder",
                                style = MaterialTheme.typography.bodyMedium,
                                color = Color.White
                            )
                        }
                    }

                    // Settings button
                    Surface(
                        shape = MaterialTheme.shapes.small,
                        color = backgroundColor,
                        shadowElevation = 0.dp,
                        tonalElevation = 0.dp,
                        onClick = {
                            showMenuState.value = false
                            onSettingsClick()
                        }
                    ) {
                        // Same close-then-callback order as Create Folder: showMenuState is
                        // cleared first, then onSettingsClick runs.
                        Row(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Settings,
                                contentDescription = "Settings",
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                            // The label repeats the icon's content description, matching the
                            // Create Folder entry.
                            Text(
                                text = "Settings",
                                style = MaterialTheme.typography.bodyMedium,
                                color = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}
