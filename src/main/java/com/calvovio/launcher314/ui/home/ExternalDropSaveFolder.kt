/*
 * Builds a HomeScreenData with the given dock apps and the current dock folders plus newFolder,
 * keeping home apps and home folders as they are, and passes it to saveHomeScreenData.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.DockApp
import com.calvovio.launcher314.data.DockFolder
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.HomeScreenApp
import com.calvovio.launcher314.data.HomeScreenData
import com.calvovio.launcher314.data.saveHomeScreenData

internal fun saveExternalDropFolder(
    context: Context, updatedDockApps: List<DockApp>, newFolder: DockFolder,
    homeApps: MutableState<List<HomeScreenApp>>, homeFolders: MutableState<List<HomeFolder>>, dockFolders: MutableState<List<DockFolder>>
) {
    // The + builds a new list and leaves dockFolders unchanged, so the caller must update that
    // state to match.
    saveHomeScreenData(
        context, HomeScreenData(homeApps.value, updatedDockApps, homeFolders.value, dockFolders.value + newFolder)
    )
}
