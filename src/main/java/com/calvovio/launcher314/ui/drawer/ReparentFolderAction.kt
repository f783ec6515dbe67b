/*
 * Nests one folder inside another by adding the child's folderEntry marker to the parent's package
 * list, then saves the list. Cycles are refused before any change is made.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context

import androidx.compose.runtime.MutableState

import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.folderAndDescendantIds
import com.calvovio.launcher314.data.folderEntry

internal class ReparentFolderAction(
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context
) : (AppFolder, AppFolder) -> Unit {
    override fun invoke(child: AppFolder, parent: AppFolder) {
        // A folder may not be nested inside itself or one of its descendants.
        if (parent.id in folderAndDescendantIds(readFolders(folders), child.id)) return
        val childEntry = folderEntry(child.id)
        val updated = readFolders(folders).map { f ->
            if (f.id == parent.id && childEntry !in f.appPackageNames)
                f.copy(appPackageNames = f.appPackageNames + childEntry)
            else f
        }
        // The list is saved even when nothing changed, for example when the child was already
        // nested.
        saveFolders(context, folders, updated)
    }
}
