/*
 * Opens a subfolder by pushing the current folder's id onto the navigation stack. It then shows
 * the stored copy of the subfolder, or the passed one if its id isn't in the list.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder

internal class OpenSubFolder(
    private val currentFolder: AppFolder,
    private val folderNavStackDelegate: MutableState<List<String>>,
    private val foldersDelegate: MutableState<List<AppFolder>>,
    private val openFolderDelegate: MutableState<AppFolder?>,
) : (AppFolder) -> Unit {
    override fun invoke(subFolder: AppFolder): Unit {
        folderNavStackDelegate.value = folderNavStackDelegate.value + currentFolder.id
        openFolderDelegate.value = foldersDelegate.value.find { it.id == subFolder.id } ?: subFolder
    }
}
