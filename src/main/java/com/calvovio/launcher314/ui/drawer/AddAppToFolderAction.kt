/*
 * Appends one app's package name to a folder and puts that updated folder into the shared folder
 * list by id. It then saves the list and refreshes the open-folder state if that folder is
 * showing. The old and new package lists are logged to the debug log.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal class AddAppToFolderAction(
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (AppInfo, AppFolder) -> Unit {
    override fun invoke(app: AppInfo, folder: AppFolder) {
        val updated = folder.copy(appPackageNames = folder.appPackageNames + app.packageName)
        Log.d("FolderDebug", "onAddAppToFolder: adding ${app.packageName} to folder '${folder.name}' (${folder.id})")
        Log.d("FolderDebug", "  old apps: ${folder.appPackageNames}")
        Log.d("FolderDebug", "  new apps: ${updated.appPackageNames}")
        // Folders are matched by id, so the passed folder may be an older copy than the stored
        // one.
        val newList = readFolders(folders).map { if (it.id == folder.id) updated else it }
        saveFolders(context, folders, newList)
        // The open folder is replaced only when its id matches, so a different open folder is left
        // as it is.
        if (readOpenFolder(openFolder)?.id == folder.id) writeOpenFolder(openFolder, updated)
    }
}
