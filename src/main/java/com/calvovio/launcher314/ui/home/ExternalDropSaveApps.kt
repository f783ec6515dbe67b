/*
 * Builds a HomeScreenData from an updated home app list plus the current dock apps, home folders
 * and dock folders, and hands it to saveHomeScreenData.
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

internal fun saveExternalDropApps(
    context: Context, updatedApps: List<HomeScreenApp>,
    dockApps: MutableState<List<DockApp>>, homeFolders: MutableState<List<HomeFolder>>, dockFolders: MutableState<List<DockFolder>>
) {
    // The states are only read here, so the caller must update them itself to keep the UI matching
    // what is saved.
    saveHomeScreenData(
        context, HomeScreenData(updatedApps, dockApps.value, homeFolders.value, dockFolders.value)
    )
}
