/*
 * Shows an open-folder drawable while the folder menu is expanded and the outlined Material folder
 * icon otherwise. Neither icon has a content description, so both are treated as decorative.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calvovio.launcher314.R

@Composable
internal fun FolderIconContent(isFolderMenuExpanded: Boolean) {
    if (isFolderMenuExpanded) {
        Icon(
            painter = painterResource(R.drawable.ic_folder_open),
            contentDescription = null
        )
    } else {
        Icon(
            imageVector = Icons.Outlined.Folder,
            contentDescription = null
        )
    }
}
