/*
 * Deletes the folder captured at construction by passing its id and the folders state to
 * deleteFolder, then sets the visibility flag to false to dismiss it.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

class DeleteFolderAction(
    private val currentFolder: AppFolder,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val isFolderVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
            val folderId = currentFolder.id
            deleteFolder(folders, context, folderId)
            isFolderVisible.value = false
        }
}
