/*
 * Removes a subfolder's entry from the open folder, saves the updated folder list and refreshes
 * the open folder state with the new copy.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.folderEntry

internal class RemoveFromFolder(
    private val currentFolder: AppFolder,
    private val foldersDelegate: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolderDelegate: MutableState<AppFolder?>,
) : (String) -> Unit {
    override fun invoke(subFolderId: String): Unit {
        val entry = folderEntry(subFolderId)
        // List minus an element drops only the first matching entry, so other copies and the
        // subfolder itself stay.
        val updated = currentFolder.copy(
            appPackageNames = currentFolder.appPackageNames - entry
        )
        val updatedFolders = foldersDelegate.value.map { if (it.id == updated.id) updated else it }
        saveFolders(context, foldersDelegate, updatedFolders)
        openFolderDelegate.value = updated
    }
}
