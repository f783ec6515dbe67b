/*
 * Saves a new app list for the open folder. It replaces the folder with the same id in the list,
 * persists that list, and then sets the updated copy as the open folder so the open view shows it.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

internal class FolderSaveHandler(
    private val currentFolder: AppFolder,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (List<String>) -> Unit {
    override fun invoke(newAppNames: List<String>) {
        val updatedFolder = currentFolder.copy(appPackageNames = newAppNames)
        val newList = folders.value.map { if (it.id == updatedFolder.id) updatedFolder else it }
        folders.value = newList
        saveFolders(context, folders, newList)
        openFolder.value = updatedFolder
    }
}
