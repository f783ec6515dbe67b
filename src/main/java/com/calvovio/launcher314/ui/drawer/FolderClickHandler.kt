package com.calvovio.launcher314.ui.drawer

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder

/**
 * Drawer callback: opens a folder, resolving it to the latest state from [folders] and placing it at
 * its saved position on screen, or the screen center as a fallback.
 */
class FolderClickHandler(
    private val screenWidthPx: Float,
    private val screenHeightPx: Float,
    private val folders: MutableState<List<AppFolder>>,
    private val folderPositions: MutableState<Map<String, Offset>>,
    private val clickedFolderPosition: MutableState<Offset>,
    private val openFolder: MutableState<AppFolder?>,
) : (AppFolder) -> Unit {
    override fun invoke(clickedFolder: AppFolder) {
        // Look up the folder by ID so we always show its latest state
        val folder = folders.value.find { it.id == clickedFolder.id } ?: clickedFolder
        Log.d("FolderDebug", "onFolderClick: opening folder '${folder.name}' (${folder.id})")
        Log.d("FolderDebug", "  apps in folder: ${folder.appPackageNames}")
        val position = folderPositions.value[folder.id]
        // Fallback when no position is saved for this folder id. For example, a 1080x2400 screen
        // gives Offset(540, 1200).
        val centerPos = Offset(screenWidthPx / 2, screenHeightPx / 2)
        clickedFolderPosition.value = position ?: centerPos
        // The position is assigned before the folder, so it is already set when openFolder becomes
        // non-null.
        openFolder.value = folder
    }
}
