package com.calvovio.launcher314.ui.drawer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calvovio.launcher314.data.AppFolder

/** Label of a folder entry in the "move to folder" menu. */
internal fun folderAppItemFolderLabel(folder: AppFolder): @Composable () -> Unit = {
    Text(folder.name)
}
