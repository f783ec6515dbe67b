/*
 * Turns a list of chosen apps into a new folder: the folder list is saved with the folder
 * appended, and then the folder is assigned to the currently selected drawer tab.
 */
package com.calvovio.launcher314.ui.drawer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo

/** Drawer callback: creates a folder from the selected apps and places it in the current tab. */
class AppsToFolderHandler(
    private val folders: MutableState<List<AppFolder>>,
    private val context: Context,
    private val selectedDrawerTabId: MutableState<String?>,
    private val drawerTabs: MutableState<List<DrawerTab>>,
) : (List<AppInfo>) -> Unit {
    override fun invoke(apps: List<AppInfo>) {
        // Every new folder gets the fixed name "Folder", and duplicate package names in apps are
        // kept.
        val newFolder = AppFolder(
            name = "Folder",
            appPackageNames = apps.map { it.packageName },
        )
        saveFolders(context, folders, folders.value + newFolder)
        // Runs after saving and passes newFolder.id, so the tab refers to the folder just stored.
        context.assignFolderToCurrentTab(selectedDrawerTabId, drawerTabs, newFolder.id)
    }
}
