/*
 * Renames the captured folder, swaps it into the list by matching id, passes the list to
 * saveFolders and gives openFolder the renamed copy.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

class RenameFolderAction(
    private val currentFolder: AppFolder,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (String) -> Unit {

    override fun invoke(newName: String) {
            val updatedFolder = currentFolder.copy(name = newName)
            // If no folder in the list has this id, the list is passed on unchanged but openFolder
            // still shows the new name.
            val updatedFolders = folders.value.map { if (it.id == updatedFolder.id) updatedFolder else it }
            saveFolders(context, folders, updatedFolders)
            openFolder.value = updatedFolder
        }
}
