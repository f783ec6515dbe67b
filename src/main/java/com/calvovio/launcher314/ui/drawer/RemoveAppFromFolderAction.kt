/*
 * Removes one package name from the folder captured at construction, swaps that folder into the
 * list by id, passes the list to saveFolders and points openFolder at the result so the open view
 * shows the change.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

class RemoveAppFromFolderAction(
    private val currentFolder: AppFolder,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (String) -> Unit {

    override fun invoke(packageName: String) {
            val folder = currentFolder
            // List minus an element drops only its first match: [a, b, a] minus a gives [b, a]; an
            // absent name leaves the list unchanged.
            val updatedFolder = folder.copy(appPackageNames = folder.appPackageNames - packageName)
            val updatedFolders = folders.value.map { if (it.id == updatedFolder.id) updatedFolder else it }
            saveFolders(context, folders, updatedFolders)
            openFolder.value = updatedFolder
        }
}
