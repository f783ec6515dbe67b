/*
 * Composable text that shows the folder's name on a single line and ends it with an ellipsis when
 * the name does not fit.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.calvovio.launcher314.data.AppFolder

internal class FolderNameLabel internal constructor(
    private val folder: AppFolder
) {
    @Composable
    operator fun invoke() {
        Text(
            text = folder.name,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
