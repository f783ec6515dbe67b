/*
 * Composable icon whose image is chosen by a flag fixed at construction: the ic_folder_open
 * drawable resource when isFolderMenuExpanded is true, otherwise the outlined Folder vector.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calvovio.launcher314.R

internal class FolderIcon internal constructor(
    private val isFolderMenuExpanded: Boolean
) {
    @Composable
    operator fun invoke() {
        // Both branches pass a null contentDescription, so accessibility services read no label
        // for this icon whichever image is drawn.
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
}
