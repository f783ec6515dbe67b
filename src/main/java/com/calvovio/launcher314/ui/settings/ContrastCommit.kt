/*
 * Passes the current value of every edit setting, the edit history list and its index state to
 * commitEdit, without changing any of them first. Because it sets no state itself, the contrast
 * value committed is whatever contrastDelegate holds at call time. As a () -> Unit object it can
 * stand wherever a no-argument callback is expected.
 */
package com.calvovio.launcher314.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calvovio.launcher314.data.DeviceWallpaperEdit

class ContrastCommit(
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
        // The order here must match commitEdit's parameters by position. Many are MutableIntState,
        // so swapping two of them, such as contrast and saturation, would compile and silently
        // commit the wrong values.
        commitEdit(history, scaleDelegate, offsetXDelegate, offsetYDelegate, rotationDelegate, flipHDelegate, flipVDelegate, cropLDelegate, cropTDelegate, cropRDelegate, cropBDelegate, brightnessDelegate, contrastDelegate, saturationDelegate, exposureDelegate, highlightsDelegate, shadowsDelegate, tintDelegate, temperatureDelegate, sharpnessDelegate, blurDelegate, vignetteDelegate, filterDelegate, historyIdxDelegate)
    }
}
