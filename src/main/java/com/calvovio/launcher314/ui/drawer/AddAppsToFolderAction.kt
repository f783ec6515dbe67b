/*
 * Appends the package names of several apps to one folder, in the order given, and swaps that
 * folder into the shared list by id. It then saves the list and mirrors the change into the open
 * folder when that folder is showing.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

internal class AddAppsToFolderAction(
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (List<AppInfo>, AppFolder) -> Unit {
    override fun invoke(apps: List<AppInfo>, folder: AppFolder) {
        // An empty app list still yields a copy and a save, with the package names unchanged.
        val updated = folder.copy(appPackageNames = folder.appPackageNames + apps.map { it.packageName })
        val newList = readFolders(folders).map { if (it.id == folder.id) updated else it }
        saveFolders(context, folders, newList)
        if (readOpenFolder(openFolder)?.id == folder.id) writeOpenFolder(openFolder, updated)
    }
}
