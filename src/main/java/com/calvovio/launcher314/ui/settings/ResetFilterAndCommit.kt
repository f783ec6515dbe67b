/*
 * Clears the selected filter to "none" and then passes every edit value, including the cleared
 * filter, to commitEdit. The class is a no-argument function, so an instance can serve directly as
 * a tap callback. No other value is changed before the commit.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

internal class ResetFilterAndCommit(
    private val filter: MutableState<String>,
    private val history: SnapshotStateList<DeviceWallpaperEdit>,
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val rotation: MutableIntState,
    private val flipH: MutableState<Boolean>,
    private val flipV: MutableState<Boolean>,
    private val cropL: MutableFloatState,
    private val cropT: MutableFloatState,
    private val cropR: MutableFloatState,
    private val cropB: MutableFloatState,
    private val brightness: MutableIntState,
    private val contrast: MutableIntState,
    private val saturation: MutableIntState,
    private val exposure: MutableIntState,
    private val highlights: MutableIntState,
    private val shadows: MutableIntState,
    private val tint: MutableIntState,
    private val temperature: MutableIntState,
    private val sharpness: MutableIntState,
    private val blur: MutableIntState,
    private val vignette: MutableIntState,
    private val historyIdx: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Set before commitEdit so the value handed over is already "none"; calling this while the
        // filter is already "none" still results in a commit.
        filter.setFilter("none")
        // Same argument order as the other reset and tool actions, all of which follow
        // commitEdit's parameter list.
        commitEdit(history, scale, offsetX, offsetY, rotation, flipH, flipV, cropL, cropT, cropR, cropB, brightness, contrast, saturation, exposure, highlights, shadows, tint, temperature, sharpness, blur, vignette, filter, historyIdx)
    }
}
