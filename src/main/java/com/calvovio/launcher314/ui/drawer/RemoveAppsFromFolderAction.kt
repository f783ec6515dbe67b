/*
 * Removes a batch of package names from the captured folder, replaces it by id in the folder list,
 * passes that to saveFolders and updates openFolder.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

class RemoveAppsFromFolderAction(
    private val currentFolder: AppFolder,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (List<String>) -> Unit {

    override fun invoke(packageNames: List<String>) {
            val folder = currentFolder
            // Subtracting a set removes every occurrence of each listed name: [a, b, a] minus {a}
            // gives [b]; duplicates in packageNames make no difference.
            val updatedFolder = folder.copy(
                appPackageNames = folder.appPackageNames - packageNames.toSet()
            )
            val updatedFolders = folders.value.map { if (it.id == updatedFolder.id) updatedFolder else it }
            saveFolders(context, folders, updatedFolders)
            openFolder.value = updatedFolder
        }
}
