/*
 * Holds composable lambdas that draw the Create folder label and outlined icons, so the selection
 * menu can pass them as slot content.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label and icons of the selection menu's entries (BulkMenuContent.2.kt). */
internal val createFolderLabel: @Composable () -> Unit = { Text("Create folder") }
/**
 * Both icons pass a null contentDescription, so accessibility services read only the entry's text.
 */
internal val createFolderIcon: @Composable () -> Unit = { Icon(Icons.Outlined.CreateNewFolder, contentDescription = null) }
internal val folderItemIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Folder, contentDescription = null) }
