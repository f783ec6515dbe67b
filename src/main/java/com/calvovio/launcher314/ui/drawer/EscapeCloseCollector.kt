/*
 * Collects a flow of apps that leave the open folder and, for each non-null one, records where the
 * close animation starts as fractions of the screen size, copies the open folder's name and its
 * other apps into separate states, then plays the close animation. All of these states are written
 * before the animation starts, so they stay the same for the whole run.
 */
package com.calvovio.launcher314.ui.drawer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.calvovio.launcher314.data.AppFolder
import com.calvovio.launcher314.data.AppInfo
import kotlinx.coroutines.flow.FlowCollector

// When an app escapes the open folder, runs the folder close animation from the clicked folder position.
class EscapeCloseCollector(private val screenWidthPx: Float, private val screenHeightPx: Float, private val escapeCloseAnim: Animatable<Float, AnimationVector1D>, private val clickedFolderPosition: MutableState<Offset>, private val escapeCloseOriginX: MutableFloatState, private val escapeCloseOriginY: MutableFloatState, private val openFolder: MutableState<AppFolder?>, private val escapeCloseFolderName: MutableState<String>, private val allApps: MutableState<List<AppInfo>>, private val escapeCloseApps: MutableState<List<AppInfo>>) : FlowCollector<AppInfo?> {
    override suspend fun emit(escapedApp: AppInfo?) {
        if (escapedApp == null) return
        // The origin is a fraction of the screen, so 540 px on a 1080 px wide screen gives 0.5. A
        // size of zero or less would divide by zero, so the centre value 0.5 is used instead.
        setEscapeCloseOriginX(escapeCloseOriginX, if (screenWidthPx > 0) getClickedFolderPosition(clickedFolderPosition).x / screenWidthPx else 0.5f)
        setEscapeCloseOriginY(escapeCloseOriginY, if (screenHeightPx > 0) getClickedFolderPosition(clickedFolderPosition).y / screenHeightPx else 0.5f)
        // With no open folder the name is empty.
        setEscapeCloseFolderName(escapeCloseFolderName, getOpenFolder(openFolder)?.name ?: "")
        // Keeps the folder's order. Blank entries and the escaped package are skipped, and
        // packages not found in allApps are dropped.
        setEscapeCloseApps(escapeCloseApps, getOpenFolder(openFolder)?.appPackageNames
            ?.filter { it.isNotEmpty() && it != escapedApp.packageName }
            ?.mapNotNull { pkg -> getAllApps(allApps).find { it.packageName == pkg } } ?: emptyList())
        // Snapping to 1 first means each escape starts from the full state, even if an earlier run
        // stopped partway.
        escapeCloseAnim.snapTo(1f)
        escapeCloseAnim.animateTo(0f, tween(300))
    }
}
