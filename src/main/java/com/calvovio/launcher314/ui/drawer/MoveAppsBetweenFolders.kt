/*
 * Moves a set of app entries from the open folder into another folder. It saves the whole folder
 * list and leaves the source folder open with its reduced contents.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

internal class MoveAppsBetweenFolders(
    private val currentFolder: AppFolder,
    private val foldersDelegate: MutableState<List<AppFolder>>,
    private val context: Context,
    private val openFolderDelegate: MutableState<AppFolder?>,
) : (List<String>, AppFolder) -> Unit {
    override fun invoke(packageNames: List<String>, targetFolder: AppFolder): Unit {
        val sourceFolderState = currentFolder
        // Subtracting a set removes every occurrence of each moved name, while the target gets the
        // names appended in the given order, duplicates included.
        val updatedSourceFolder = sourceFolderState.copy(
            appPackageNames = sourceFolderState.appPackageNames - packageNames.toSet()
        )
        val updatedTargetFolder = targetFolder.copy(
            appPackageNames = targetFolder.appPackageNames + packageNames
        )

        // Both folders are replaced by id in one pass, and a folder missing from the list is not
        // added.
        val updatedFolders = foldersDelegate.value.map {
            when (it.id) {
                sourceFolderState.id -> updatedSourceFolder
                targetFolder.id -> updatedTargetFolder
                else -> it
            }
        }
        saveFolders(context, foldersDelegate, updatedFolders)
        openFolderDelegate.value = updatedSourceFolder
    }
}
