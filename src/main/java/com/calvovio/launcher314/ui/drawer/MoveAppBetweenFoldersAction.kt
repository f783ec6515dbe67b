/*
 * Moves one package name from the folder this action was built for into a target folder. Both
 * folders are rewritten by id in the shared list, the list is saved, and the open folder becomes
 * the source without that package.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppFolder

internal class MoveAppBetweenFoldersAction(
    private val currentFolder: AppFolder,
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolder: MutableState<AppFolder?>
) : (String, AppFolder) -> Unit {
    override fun invoke(packageName: String, targetFolder: AppFolder) {
        // List minus removes only the first occurrence, so a package listed twice keeps one entry.
        val updatedFrom = currentFolder.copy(appPackageNames = currentFolder.appPackageNames - packageName)
        val updatedTo = targetFolder.copy(appPackageNames = targetFolder.appPackageNames + packageName)
        val updated = readFolders(folders).map {
            when (it.id) {
                // A when expression takes the first matching branch, so if the target has the
                // current folder's id, the result is updatedFrom.
                currentFolder.id -> updatedFrom
                targetFolder.id -> updatedTo
                else -> it
            }
        }
        saveFolders(context, folders, updated)
        // Unlike the add actions, this writes the open folder without comparing ids.
        writeOpenFolder(openFolder, updatedFrom)
    }
}
