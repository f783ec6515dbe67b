/*
 * Passes the current value of every edit setting, the edit history list and its index state to
 * commitEdit, leaving all of them unchanged. The exposure committed is whatever exposureDelegate
 * holds when this runs, since nothing here writes to it. Being a () -> Unit object, it fits any
 * no-argument callback slot.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

class ExposureCommit(
    val history: SnapshotStateList<DeviceWallpaperEdit>,
    val scaleDelegate: MutableFloatState,
    val offsetXDelegate: MutableFloatState,
    val offsetYDelegate: MutableFloatState,
    val rotationDelegate: MutableIntState,
    val flipHDelegate: MutableState<Boolean>,
    val flipVDelegate: MutableState<Boolean>,
    val cropLDelegate: MutableFloatState,
    val cropTDelegate: MutableFloatState,
    val cropRDelegate: MutableFloatState,
    val cropBDelegate: MutableFloatState,
    val brightnessDelegate: MutableIntState,
    val contrastDelegate: MutableIntState,
    val saturationDelegate: MutableIntState,
    val exposureDelegate: MutableIntState,
    val highlightsDelegate: MutableIntState,
    val shadowsDelegate: MutableIntState,
    val tintDelegate: MutableIntState,
    val temperatureDelegate: MutableIntState,
    val sharpnessDelegate: MutableIntState,
    val blurDelegate: MutableIntState,
    val vignetteDelegate: MutableIntState,
    val filterDelegate: MutableState<String>,
    val historyIdxDelegate: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The arguments are positional and most share the type MutableIntState, so the order must
        // match commitEdit exactly. A swapped pair would compile and silently commit the wrong
        // settings.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate, flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate, cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate, exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate)
    }
}
