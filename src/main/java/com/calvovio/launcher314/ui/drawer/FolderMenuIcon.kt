/*
 * Draws the folder menu's icon, an open-folder drawable when expanded and the outlined folder icon
 * otherwise, with no content description.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.calvovio.launcher314.R

class FolderMenuIcon(
    private val isFolderMenuExpanded: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The expanded flag is fixed at construction, so switching icons needs a new instance.
        if (isFolderMenuExpanded) {
            Icon(
                painter = painterResource(R.drawable.ic_folder_open),
                contentDescription = null
            )
        } else {
            Icon(Icons.Outlined.Folder, null)
        }
    }
}
