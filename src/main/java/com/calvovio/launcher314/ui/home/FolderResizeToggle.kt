/*
 * Click handler that toggles the folder resize mode and closes the header menu on both paths. When
 * resize mode is off, it fills any missing width, height, column or row override from popupWpx,
 * popupHpx, folderGridColumns and folderGridRows, then turns resize mode on. Overrides that are
 * already set are kept. When resize mode is on, it writes the overrides into the folder's
 * customization entry through setCustomization and turns resize mode off.
 */
package com.calvovio.launcher314.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calvovio.launcher314.data.AppCustomization
import com.calvovio.launcher314.data.AppCustomizations
import com.calvovio.launcher314.data.HomeFolder
import com.calvovio.launcher314.data.setCustomization
import kotlin.math.roundToInt

class FolderResizeToggle(
    private val folder: HomeFolder,
    private val context: Context,
    private val popupWpx: Float,
    private val popupHpx: Float,
    private val folderGridColumns: Int,
    private val folderGridRows: Int,
    private val headerMenuOpen: MutableState<Boolean>,
    private val isResizingFolder: MutableState<Boolean>,
    private val appCustomizations: MutableState<AppCustomizations>,
    private val resizeWidthOverride: MutableState<Float?>,
    private val resizeHeightOverride: MutableState<Float?>,
    private val resizeColumnsOverride: MutableState<Int?>,
    private val resizeRowsOverride: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        headerMenuOpen.value = false
        if (isResizingFolder.value) {
            // Save sizes
            val custs = appCustomizations.value.customizations
            // A folder with no customization entry yet starts from a default AppCustomization, so
            // only the four folder-size fields are set and the rest keep their defaults.
            val cur = custs[folder.id] ?: AppCustomization()
            // Width and height overrides are Floats rounded to the nearest Int, e.g. 312.6 becomes
            // 313, and a null override stays null.
            val updated = cur.copy(
                folderWidthDp = resizeWidthOverride.value?.roundToInt(),
                folderHeightDp = resizeHeightOverride.value?.roundToInt(),
                folderGridColumns = resizeColumnsOverride.value,
                folderGridRows = resizeRowsOverride.value
            )
            // The state is replaced with what setCustomization returns, so readers of
            // appCustomizations see the saved size.
            appCustomizations.value = setCustomization(context, appCustomizations.value, folder.id, updated)
            isResizingFolder.value = false
        } else {
            // Enter resize mode — initialize overrides if needed
            if (resizeWidthOverride.value == null) resizeWidthOverride.value = popupWpx
            if (resizeHeightOverride.value == null) resizeHeightOverride.value = popupHpx
            if (resizeColumnsOverride.value == null) resizeColumnsOverride.value = folderGridColumns
            if (resizeRowsOverride.value == null) resizeRowsOverride.value = folderGridRows
            isResizingFolder.value = true
        }
    }
}
