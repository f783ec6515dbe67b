package com.calvovio.launcher314.ui.drawer

import com.calvovio.launcher314.data.AppFolder

/**
 * Home-screen state the launcher hands to the drawer it hosts. In drawer mode the drawer builds
 * its own, where moving a folder into another nests it among the drawer folders.
 */
class DrawerExtraCallbacks(
    val onMoveFolderToFolder: (AppFolder, AppFolder) -> Unit,
    val allFolders: List<AppFolder> = emptyList(),
)
