/*
 * Turns a drop of one app onto another inside the open folder into a new two-app folder. The
 * current folder's slots are rewritten. The folder list is saved with the new folder appended, and
 * the open folder state is then pointed at the rewritten copy.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.folderEntry

internal class DropAppOnApp(
    private val currentFolder: AppFolder,
    private val foldersDelegate: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolderDelegate: MutableState<AppFolder?>,
) : (String, String) -> Unit {
    override fun invoke(draggedPkg: String, targetPkg: String): Unit {
        val newFolder = AppFolder(
            name = "Folder",
            appPackageNames = listOf(targetPkg, draggedPkg)
        )
        val fc = currentFolder
        // Example: slots [a, b, c] with target a and dragged c become [folder entry, b, ""], which
        // trimming then cuts to [folder entry, b].
        val updatedList = fc.appPackageNames
            .map { if (it == targetPkg) folderEntry(newFolder.id) else it }
            .map { if (it == draggedPkg) "" else it }
        // Drop trailing empty slots
        val trimmedList = updatedList.take(updatedList.indexOfLast { it.isNotEmpty() } + 1)
        val updated = fc.copy(appPackageNames = trimmedList)
        val updatedFolders = foldersDelegate.value.map { if (it.id == updated.id) updated else it }
        saveFolders(context, foldersDelegate, updatedFolders + newFolder)
        openFolderDelegate.value = updated
    }
}
